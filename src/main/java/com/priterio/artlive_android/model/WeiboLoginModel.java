package com.priterio.artlive_android.model;

import java.io.Serializable;

public class WeiboLoginModel implements Serializable {

    private String uid;

    public String getUid() {
        return uid;
    }
}
