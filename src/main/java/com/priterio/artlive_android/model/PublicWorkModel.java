/*
 * Carries only the response's int code and msg text, with no data part.
 */
package com.priterio.artlive_android.model;

public class PublicWorkModel {

    private int code;

    public int getCode() {
        return code;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }
}
