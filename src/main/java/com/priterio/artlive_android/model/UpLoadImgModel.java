package com.priterio.artlive_android.model;

public class UpLoadImgModel {

    private int code;

    public int getCode() {
        return code;
    }
}
