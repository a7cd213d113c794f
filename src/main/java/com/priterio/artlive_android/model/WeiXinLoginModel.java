/*
 * Adds uid, openid and unionid to the inherited account fields; UserInfoModel has fields named
 * openid and unionid as well.
 */
package com.priterio.artlive_android.model;

public class WeiXinLoginModel extends SignInAccountModel {

    private String uid;
    private String openid;
    private String unionid;

    public String getUid() {
        return uid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
