/*
 * Fills the hooks of MyCollectPageFragment for the post favourites page. It requests one page of
 * the user's favourites of kind TYPE and reads the rows from the nested artcircle list of each
 * HomeValuanleModel answer. Rows are shown by a title-only MyCollectTiziAdapter. A tapped row
 * opens ValuableDetailAty with the post id.
 */
package com.priterio.artlive_android.user_child;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.globainterface.IMyselfFavoriteTieZi;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.adapter.MyCollectTiziAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的收藏：帖子
 */
public class MyCollectTiziFragment extends MyCollectPageFragment<HomeValuanleModel, HomeValuanleModel.DataBean.ArtcircleList.ListBean> {
    /**
     * The favorites type of this page, as in MyCollectLivingFragment.
     */
    private static final int TYPE = 4;

    @Override
    protected BaseQuickAdapter<HomeValuanleModel.DataBean.ArtcircleList.ListBean, ?> newAdapter(List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> datalist) {
        // No context is passed because this adapter only sets text and loads no images.
        return new MyCollectTiziAdapter(R.layout.my_collect_listitem, datalist);
    }

    @Override
    protected Observable<HomeValuanleModel> request(int page) {
        return HttpHelp.baseHttpRequest(context, "https://www.service.example/union/")
                .create(IMyselfFavoriteTieZi.class)
                .getFavoriteTieZi(HttpHelp.getUserId(context), TYPE, page);
    }

    @Override
    protected List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> rows(HomeValuanleModel value) {
        // Both levels of nesting are checked, so a missing data object or a missing artcircle list
        // gives null rather than throwing.
        return value.getData() == null || value.getData().getArtcircleList() == null ? null : value.getData().getArtcircleList().getList();
    }

    @Override
    protected void onRowClick(HomeValuanleModel.DataBean.ArtcircleList.ListBean row) {
        // The cast requires the fragment's context to be an Activity; any other Context throws
        // ClassCastException here.
        ValuableDetailAty.start((Activity) context, row.getId());
    }
}
