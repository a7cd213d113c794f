/*
 * Serves as the base class of the QQ, WeiXin and Weibo login models, each of which adds its own
 * ids to these profile strings.
 */
package com.priterio.artlive_android.model;

import java.io.Serializable;

/**
 * 第三方登录返回的账号资料（昵称、头像、性别、地区），键名同登录 SDK 的返回
 */
public class SignInAccountModel implements Serializable {

    /**
     * Serializable is inherited by every subclass; all fields here are Strings, which serialize
     * with no extra work.
     */
    private String name;
    private String iconurl;
    private String gender;//"男" 或 "女"
    private String country;
    private String province;
    private String city;

    public String getName() {
        return name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
