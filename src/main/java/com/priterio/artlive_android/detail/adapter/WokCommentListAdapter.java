/*
 * Binds one comment of a work to its list row: avatar, nickname, content, a chat-style time, and
 * one text block with the replies already attached to that comment. The reply control is
 * registered as a child click, so whatever the hosting list sets as its child-click listener
 * decides what tapping it does.
 */
package com.priterio.artlive_android.detail.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.WokDetailModel;
import com.priterio.artlive_android.model.WorkReplyListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 作业评论adapter：每条评论下显示已加载的回复，"回复"加载下一页回复
 */
public class WokCommentListAdapter extends BaseQuickAdapter<WokDetailModel.DataBean.CommentsBean, BaseViewHolder> {
    /**
     * Kept only for image loading in convert.
     */
    private Context context;

    public WokCommentListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<WokDetailModel.DataBean.CommentsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WokDetailModel.DataBean.CommentsBean item) {
        HttpHelp.glideLoadC(context, helper.getView(R.id.wok_detail_comment_item_userimg), item.getPhoto(), R.mipmap.user_head_portrait);
        helper.setText(R.id.wok_detail_comment_item_name, item.getNickname());
        helper.setText(R.id.wok_detail_comment_item_content, item.getContent());
        helper.setText(R.id.wok_detail_comment_item_time, TimeShift.getChatTime(item.getCreateDate()));
        // Child clicks are delivered to the adapter's item-child click listener with the row
        // position, not handled here.
        helper.addOnClickListener(R.id.wok_detail_comment_item_reply);
        TextView replys = helper.getView(R.id.wok_detail_comment_item_replys);
        StringBuilder text = new StringBuilder();
        if (item.getReplys() != null) {
            for (WorkReplyListModel.DataBean.ListBean reply : item.getReplys()) {
                // A separator goes only between replies, so two replies give "A：x\nB：y" with no
                // trailing blank line.
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(reply.getNickname()).append("：").append(reply.getContent());
            }
        }
        replys.setText(text);
        // Visibility is set on every bind because rows are recycled, so a row reused from a
        // comment with replies would otherwise stay visible; a null or empty reply list leaves the
        // text empty and the view GONE.
        replys.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
