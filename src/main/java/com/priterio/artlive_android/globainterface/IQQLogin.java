/*
 * Retrofit form POST that sends QQ profile data for login and returns CheckUserLoginModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CheckUserLoginModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Some parameter names differ from their keys: username goes out as nickname and headLink as
 * photo. sex is an int and is always sent, while each null String, including mobile and psw, is
 * omitted.
 */
public interface IQQLogin {
    //QQ登录
    @POST("/v1/m/user/login/qq")
    @FormUrlEncoded
    Observable<CheckUserLoginModel> postUserData(@Field("nickname") String username,
                                                 @Field("sex") int sex,
                                                 @Field("photo") String headLink,
                                                 @Field("qqUid") String qqUid,
                                                 @Field("country") String country,
                                                 @Field("city") String city,
                                                 @Field("province") String province,
                                                 @Field("mobile") String mobile,
                                                 @Field("psw") String psw);
}
