package com.priterio.artlive_android.model;

public class DefaultPriceModel {

    private int code;

    public int getCode() {
        return code;
    }
}
