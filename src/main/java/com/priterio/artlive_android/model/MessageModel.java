/*
 * One message with a payload, type, flags and content, all held as strings. LiveChatListAdapter
 * shows only the content.
 */
package com.priterio.artlive_android.model;

public class MessageModel {

    private String payload;
    private String type;
    /**
     * isRedDot and isNotice are strings, not booleans, so any test on them compares text.
     */
    private String isRedDot;
    private String isNotice;
    private String content;

    public String getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    public String getIsRedDot() {
        return isRedDot;
    }

    public String getIsNotice() {
        return isNotice;
    }

    public String getContent() {
        return content;
    }
}
