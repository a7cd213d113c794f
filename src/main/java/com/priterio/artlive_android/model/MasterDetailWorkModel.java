package com.priterio.artlive_android.model;

public class MasterDetailWorkModel {

    private int code;

    public int getCode() {
        return code;
    }
}
