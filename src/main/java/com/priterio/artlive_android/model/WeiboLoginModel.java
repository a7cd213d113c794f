/*
 * Adds a uid string to the account fields inherited from SignInAccountModel.
 */
package com.priterio.artlive_android.model;

public class WeiboLoginModel extends SignInAccountModel {

    private String uid;

    public String getUid() {
        return uid;
    }
}
