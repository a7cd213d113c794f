/*
 * Exposes just the numeric response code and no data.
 */
package com.priterio.artlive_android.model;

public class BasicCommentSuccessModel {

    private int code;

    public int getCode() {
        return code;
    }
}
