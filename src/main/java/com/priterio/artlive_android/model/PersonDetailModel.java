package com.priterio.artlive_android.model;

public class PersonDetailModel {

    private int code;

    public int getCode() {
        return code;
    }
}
