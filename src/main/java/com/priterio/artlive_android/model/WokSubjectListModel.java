package com.priterio.artlive_android.model;

public class WokSubjectListModel {

    private int code;

    public int getCode() {
        return code;
    }
}
