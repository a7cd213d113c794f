/*
 * Holds a response's numeric code and its data as a single string.
 */
package com.priterio.artlive_android.model;

public class ALiPayModel {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
