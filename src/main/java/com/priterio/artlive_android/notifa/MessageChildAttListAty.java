/*
 * Shows the users who follow the current user, one row each with avatar and nickname, on top of
 * the shared message-list screen. This subclass supplies the row adapter, a follow-list request
 * keyed by the user id, and the step that pulls the rows out of the answer.
 */
package com.priterio.artlive_android.notifa;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMessageAtt;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observable;

import java.util.List;

/**
 * 关注提醒：关注了我的用户（头像、昵称）。只带 teacher_title 作标题
 */
public class MessageChildAttListAty extends MessageChildBaseAty<AttentionListModel, AttentionListModel.DataBean.ListBean> {

    @Override
    protected BaseQuickAdapter<AttentionListModel.DataBean.ListBean, BaseViewHolder> createAdapter(List<AttentionListModel.DataBean.ListBean> data) {
        return new BaseQuickAdapter<AttentionListModel.DataBean.ListBean, BaseViewHolder>(R.layout.message_praise_listitem, data) {
            @Override
            protected void convert(BaseViewHolder helper, AttentionListModel.DataBean.ListBean item) {
                // Passes the default head-portrait resource along with the photo URL; rows reuse
                // the praise list item layout.
                HttpHelp.glideLoadC(context, helper.getView(R.id.message_praise_listitem_img),
                        item.getPhoto(), R.mipmap.user_head_portrait);
                helper.setText(R.id.message_praise_listitem_name, item.getNickname());
            }
        };
    }

    @Override
    protected Observable<AttentionListModel> request() {
        // No page or offset is sent, and the base class requests once per screen plus retries, so
        // one answer fills the whole list.
        return HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IMessageAtt.class)
                .getlist(HttpHelp.getUserId(context));
    }

    @Override
    protected List<AttentionListModel.DataBean.ListBean> rows(AttentionListModel model) {
        // A missing data block yields null, which the base class treats like an empty list and
        // answers with the empty view.
        return model.getData() == null ? null : model.getData().getList();
    }
}
