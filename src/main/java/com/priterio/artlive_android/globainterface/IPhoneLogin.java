/*
 * Retrofit form POST that logs in with mobile and password, returning LoginRegsterSucessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.LoginRegsterSucessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * FormUrlEncoded sends both values percent-encoded in the request body rather than in the URL, and
 * a null value is omitted.
 */
public interface IPhoneLogin {
    //账号密码登录
    @POST("/v1/m/user/login/mobile")
    @FormUrlEncoded
    Observable<LoginRegsterSucessModel> getPhoneLogin(@Field("mobile") String mobile,
                                                      @Field("password") String password);
}
