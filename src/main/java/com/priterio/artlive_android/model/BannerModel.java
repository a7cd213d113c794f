/*
 * Keeps only the numeric code of a response; nothing else is read.
 */
package com.priterio.artlive_android.model;

public class BannerModel {

    private int code;

    public int getCode() {
        return code;
    }
}
