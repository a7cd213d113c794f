/*
 * Adds a uid string to the third-party account fields inherited from SignInAccountModel.
 */
package com.priterio.artlive_android.model;

public class QQLoginModel extends SignInAccountModel {

    private String uid;

    public String getUid() {
        return uid;
    }
}
