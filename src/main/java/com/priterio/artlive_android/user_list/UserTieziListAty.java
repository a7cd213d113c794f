/*
 * Lists the signed-in user's posts page by page through the PageListAty hooks. Each page is
 * requested with the stored user id, and rows digs the post list out of the nested artcircle
 * block. A tap opens that post's detail screen. Unlike the works list, this screen also overrides
 * what happens when loading a further page fails.
 */
package com.priterio.artlive_android.user_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.globainterface.IMyTieZi;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.adapter.PersonValuableListAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的帖子，点帖子进入详情
 */
public class UserTieziListAty extends PageListAty<HomeValuanleModel.DataBean.ArtcircleList.ListBean, HomeValuanleModel> {

    public UserTieziListAty() {
        super(R.layout.tiezi_list_aty, R.id.tiezi_list_aty_recyclerview, R.id.tiezi_list_aty_empty,
                R.id.tiezi_list_aty_fault, R.id.tiezi_list_aty_fault_btn, R.id.tiezi_list_aty_cancle);
    }

    @Override
    protected BaseQuickAdapter<HomeValuanleModel.DataBean.ArtcircleList.ListBean, ? extends BaseViewHolder> createAdapter(List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> datalist) {
        // The posts adapter takes no context, unlike WokListAdapter.
        return new PersonValuableListAdapter(R.layout.person_valuable_listitem, datalist);
    }

    @Override
    protected Observable<HomeValuanleModel> getList(int page) {
        return HttpHelp.baseHttpRequest(this, "https://www.campus-app.example/union/").create(IMyTieZi.class)
                .getValuable(HttpHelp.getUserId(this), page);
    }

    @Override
    protected List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> rows(HomeValuanleModel value) {
        // If either level of the response is missing, the data block or its artcircle list, the
        // result is null. A malformed response is therefore treated like one with no rows.
        return value.getData() == null || value.getData().getArtcircleList() == null ? null : value.getData().getArtcircleList().getList();
    }

    @Override
    protected void openRow(HomeValuanleModel.DataBean.ArtcircleList.ListBean item) {
        ValuableDetailAty.start(this, item.getId());
    }

    @Override
    protected void loadMoreFailed() {
        // Overrides the PageListAty hook and only marks the current load-more as finished. The
        // footer goes back to its idle state, and scrolling to the end can request more again.
        adapter.loadMoreComplete();
    }
}
