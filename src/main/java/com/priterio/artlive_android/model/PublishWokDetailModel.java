package com.priterio.artlive_android.model;

public class PublishWokDetailModel {

    private int code;

    public int getCode() {
        return code;
    }
}
