package com.priterio.artlive_android.model;

public class MasterDetailModel {

    private int code;

    public int getCode() {
        return code;
    }
}
