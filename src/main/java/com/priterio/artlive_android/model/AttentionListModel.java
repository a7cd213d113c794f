package com.priterio.artlive_android.model;

public class AttentionListModel {

    private int code;

    public int getCode() {
        return code;
    }
}
