package com.priterio.artlive_android.model;

public class HomeNoticeModel {

    private int code;

    public int getCode() {
        return code;
    }
}
