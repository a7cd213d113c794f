/*
 * Holds an int code and data as a plain list of strings rather than objects.
 */
package com.priterio.artlive_android.model;

import java.util.List;

public class UpLoadImgModel {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
