/*
 * A share choice: an int image id and a display name, both set through setters by whoever builds
 * the list.
 */
package com.priterio.artlive_android.model;

public class AlertBottomShareModel {

    private int imgId;
    private String shareName;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
