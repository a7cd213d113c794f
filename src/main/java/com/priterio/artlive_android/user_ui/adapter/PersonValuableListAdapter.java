/*
 * Binds post items to rows for a personal page. The base quick adapter inflates the given layout
 * for each row and calls convert, which fills only the title view.
 */
package com.priterio.artlive_android.user_ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeValuanleModel;

import java.util.List;

/**
 * 个人主页的帖子adapter，每行显示帖子标题
 */
public class PersonValuableListAdapter extends BaseQuickAdapter<HomeValuanleModel.DataBean.ArtcircleList.ListBean, BaseViewHolder> {

    public PersonValuableListAdapter(@LayoutRes int layoutResId, @Nullable List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeValuanleModel.DataBean.ArtcircleList.ListBean item) {
        // The row layout passed to the constructor must contain person_valuable_listitem_title, or
        // this lookup finds no view.
        helper.setText(R.id.person_valuable_listitem_title, item.getTitle());
    }
}
