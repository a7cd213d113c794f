/*
 * Row adapter for the message category list: each SystemMessageListModel.DataBean becomes one row
 * that shows only its title.
 */
package com.priterio.artlive_android.notifa.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.SystemMessageListModel;

import java.util.List;

/**
 * 消息分类列表：每行一个分类的名称
 */
public class MessageListAdapter extends BaseQuickAdapter<SystemMessageListModel.DataBean, BaseViewHolder> {

    public MessageListAdapter(@LayoutRes int layoutResId, @Nullable List<SystemMessageListModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageListModel.DataBean item) {
        // Only the title is bound, so the layout passed to the constructor must contain
        // message_listitem_title.
        helper.setText(R.id.message_listitem_title, item.getTitle());
    }
}
