package com.priterio.artlive_android.model;

public class ValuableDetailModel {

    private int code;

    public int getCode() {
        return code;
    }
}
