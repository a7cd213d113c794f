/*
 * Callback for each new chat message arriving in a live room.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MessageModel;

public interface ILiveChatListener {
    void onNewChatListener(MessageModel messageModel);
}
