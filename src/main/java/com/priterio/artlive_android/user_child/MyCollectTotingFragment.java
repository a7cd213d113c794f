/*
 * Fills the hooks of MyCollectPageFragment for the overheard-work favourites page. It requests one
 * page of the user's favourites of kind TYPE and reads the rows out of each HomeWokListModel
 * answer. Rows are shown by MyCollectTotingAdapter with the student's avatar, nickname and source.
 * A tapped row opens WokDetailAty.
 */
package com.priterio.artlive_android.user_child;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.IMyselfFavoriteTouTing;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.adapter.MyCollectTotingAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的收藏：偷听
 */
public class MyCollectTotingFragment extends MyCollectPageFragment<HomeWokListModel, HomeWokListModel.DataBean.ListBean> {
    /**
     * The favorites type of this page, as in MyCollectLivingFragment.
     */
    private static final int TYPE = 3;

    @Override
    protected BaseQuickAdapter<HomeWokListModel.DataBean.ListBean, ?> newAdapter(List<HomeWokListModel.DataBean.ListBean> datalist) {
        return new MyCollectTotingAdapter(context, R.layout.my_collect_listitem, datalist);
    }

    @Override
    protected Observable<HomeWokListModel> request(int page) {
        return HttpHelp.baseHttpRequest(context, "https://www.service.example/union/")
                .create(IMyselfFavoriteTouTing.class)
                .getFavoriteTouTing(HttpHelp.getUserId(context), TYPE, page);
    }

    @Override
    protected List<HomeWokListModel.DataBean.ListBean> rows(HomeWokListModel value) {
        // A missing data object gives null instead of a NullPointerException.
        return value.getData() == null ? null : value.getData().getList();
    }

    @Override
    protected void onRowClick(HomeWokListModel.DataBean.ListBean row) {
        // The cast requires an Activity context, as on the post page.
        WokDetailAty.start((Activity) context, row.getId());
    }
}
