/*
 * Reads only the numeric code of a response; no other field is kept.
 */
package com.priterio.artlive_android.model;

public class AppTokenModel {

    private int code;

    public int getCode() {
        return code;
    }
}
