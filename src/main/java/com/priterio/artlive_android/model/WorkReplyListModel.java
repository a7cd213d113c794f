package com.priterio.artlive_android.model;

public class WorkReplyListModel {

    private int code;

    public int getCode() {
        return code;
    }
}
