/*
 * Like and comment message list: it keeps the parent's request and row extraction and only swaps
 * in a comment-style row adapter on the praise item layout.
 */
package com.priterio.artlive_android.notifa;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.MessageOrderChildListModel;
import com.priterio.artlive_android.notifa.adapter.MessageChildCommentListAdapter;

import java.util.List;

/**
 * 点赞、评论消息列表：与 MessageChildListAty 相同，只是每行显示对方头像、昵称与所评内容
 */
public class MessageChildCommentListAty extends MessageChildListAty {

    @Override
    protected BaseQuickAdapter<MessageOrderChildListModel.DataBean.ListBean, BaseViewHolder> createAdapter(List<MessageOrderChildListModel.DataBean.ListBean> data) {
        // context is already set here, because the base class assigns it before calling
        // createAdapter.
        return new MessageChildCommentListAdapter(context, R.layout.message_praise_listitem, data);
    }
}
