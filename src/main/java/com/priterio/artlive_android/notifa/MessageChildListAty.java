/*
 * Lists one kind of system message. The intent's sort_type string picks the endpoint, while the
 * base class handles loading, the empty view and the fault view. Rows come from the data block's
 * list and are drawn by MessageChildListAdapter.
 */
package com.priterio.artlive_android.notifa;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMessageChildOrderList;
import com.priterio.artlive_android.model.MessageOrderChildListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.adapter.MessageChildListAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 一类系统消息的列表（订单、教学、作业、官方）。sort_type 决定请求地址，teacher_title 是标题
 */
public class MessageChildListAty extends MessageChildBaseAty<MessageOrderChildListModel, MessageOrderChildListModel.DataBean.ListBean> {

    /**
     * 点赞、评论两类用评论样式的适配器（MessageChildCommentListAty）
     */
    @Override
    protected BaseQuickAdapter<MessageOrderChildListModel.DataBean.ListBean, BaseViewHolder> createAdapter(List<MessageOrderChildListModel.DataBean.ListBean> data) {
        return new MessageChildListAdapter(context, R.layout.messagechild_listitem, data);
    }

    @Override
    protected Observable<MessageOrderChildListModel> request() {
        // MSG_ORDER → /v1/m/message/order，与关注消息的 /v1/m/message/attention 同一路径下
        String url = "/v1/m/message/" + getIntent().getStringExtra("sort_type").replace("MSG_", "").toLowerCase();
        return HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IMessageChildOrderList.class)
                .getlist(url, HttpHelp.getUserId(context));
    }

    @Override
    protected List<MessageOrderChildListModel.DataBean.ListBean> rows(MessageOrderChildListModel model) {
        // Returns null for a missing data block, which the base class shows as the empty view.
        return model.getData() == null ? null : model.getData().getList();
    }
}
