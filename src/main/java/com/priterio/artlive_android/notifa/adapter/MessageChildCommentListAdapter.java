/*
 * Fills each row of a child message list from one list item: the other user's avatar, that user's
 * name, the item content, its title and a chat-style time made from its creation date; the
 * layout's view ids are named for praise rows.
 */
package com.priterio.artlive_android.notifa.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.MessageOrderChildListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

public class MessageChildCommentListAdapter extends BaseQuickAdapter<MessageOrderChildListModel.DataBean.ListBean, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept only for loading the avatar image in convert.
     */
    public MessageChildCommentListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MessageOrderChildListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageOrderChildListModel.DataBean.ListBean item) {
        // Loads the other user's photo with glideLoadC, falling back to the user head portrait
        // mipmap as the placeholder image.
        HttpHelp.glideLoadC(context, helper.getView(R.id.message_praise_listitem_img),
                item.getOtherUserPhoto(), R.mipmap.user_head_portrait);
        helper.setText(R.id.message_praise_listitem_name, item.getOtherUserName());
        helper.setText(R.id.message_praise_listitem_flag, item.getContent());
        helper.setText(R.id.message_praise_listitem_intro, item.getTitle());
        // The raw creation date is passed to TimeShift.getChatTime and the text it returns is
        // shown.
        helper.setText(R.id.message_praise_listitem_time, TimeShift.getChatTime(item.getCreateDate()));
    }
}
