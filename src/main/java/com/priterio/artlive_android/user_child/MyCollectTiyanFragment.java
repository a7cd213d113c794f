/*
 * Fills the hooks of MyCollectPageFragment for the experience-class favourites page. It builds a
 * MyCollectTiyanAdapter over the row list it is handed. It requests one page of the user's
 * favourites of kind TYPE from the favourites service and reads the rows out of each
 * HomeNoticeModel answer. A tapped row opens NoticeDetailAty for that notice.
 */
package com.priterio.artlive_android.user_child;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.globainterface.IMyselfFavoriteTiYanKe;
import com.priterio.artlive_android.model.HomeNoticeModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.adapter.MyCollectTiyanAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的收藏：体验课
 */
public class MyCollectTiyanFragment extends MyCollectPageFragment<HomeNoticeModel, HomeNoticeModel.DataBean.ListBean> {
    /**
     * The favorites type of this page, as in MyCollectLivingFragment.
     */
    private static final int TYPE = 2;

    @Override
    protected BaseQuickAdapter<HomeNoticeModel.DataBean.ListBean, ?> newAdapter(List<HomeNoticeModel.DataBean.ListBean> datalist) {
        // The adapter keeps the context because it uses it to load each row's cover image.
        return new MyCollectTiyanAdapter(context, R.layout.my_collect_listitem, datalist);
    }

    @Override
    protected Observable<HomeNoticeModel> request(int page) {
        return HttpHelp.baseHttpRequest(context, "https://www.service.example/union/")
                .create(IMyselfFavoriteTiYanKe.class)
                .getFavoriteTiYanKe(HttpHelp.getUserId(context), TYPE, page);
    }

    @Override
    protected List<HomeNoticeModel.DataBean.ListBean> rows(HomeNoticeModel value) {
        // An answer with no data object yields null instead of a NullPointerException. Otherwise
        // the list is passed on exactly as the answer holds it.
        return value.getData() == null ? null : value.getData().getList();
    }

    @Override
    protected void onRowClick(HomeNoticeModel.DataBean.ListBean row) {
        Intent intent = new Intent(context, NoticeDetailAty.class);
        // The notice is named by the "notice_id" extra, so this key is the contract with
        // NoticeDetailAty.
        intent.putExtra("notice_id", row.getId());
        startActivity(intent);
    }
}
