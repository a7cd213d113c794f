/*
 * Reads only the int code from a response; Gson skips any other keys.
 */
package com.priterio.artlive_android.model;

public class UpdateModel {

    private int code;

    public int getCode() {
        return code;
    }
}
