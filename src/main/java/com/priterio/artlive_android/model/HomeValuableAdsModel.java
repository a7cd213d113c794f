/*
 * Only the numeric code of this response is read; it exposes no data.
 */
package com.priterio.artlive_android.model;

public class HomeValuableAdsModel {

    private int code;

    public int getCode() {
        return code;
    }
}
