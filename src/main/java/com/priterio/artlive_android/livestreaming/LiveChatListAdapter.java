/*
 * Binds live-room chat messages to a list: the base adapter inflates one row from the given layout
 * for each MessageModel, then calls convert to fill that row.
 */
package com.priterio.artlive_android.livestreaming;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.MessageModel;

import java.util.List;

/**
 * 直播间聊天列表：每条推送消息显示其内容
 */
public class LiveChatListAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    public LiveChatListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MessageModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {
        // Only the message content is shown, and its payload, type and flags are not used here. A
        // null content leaves the row's text empty.
        helper.setText(R.id.live_chat_listitem_content, item.getContent());
    }
}
