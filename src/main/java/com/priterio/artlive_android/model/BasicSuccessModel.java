/*
 * A common response shape with a numeric code and a message; CheckUserLoginModel and
 * LoginRegsterSucessModel extend it with their own data.
 */
package com.priterio.artlive_android.model;

public class BasicSuccessModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
