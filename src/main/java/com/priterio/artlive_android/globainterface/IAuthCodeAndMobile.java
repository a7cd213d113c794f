/*
 * Checks a code against a mobile number while also sending the uid, openid and type of a
 * third-party login, and returns the login status.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CheckUserLoginModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAuthCodeAndMobile {

    /**
     * Any of the String fields that is null is left out of the form body.
     */
    @POST("/v1/m/user/verify/authcodeAndMobile")
    @FormUrlEncoded
    Observable<CheckUserLoginModel> getAuthCodeAndMobile(@Field("mobile") String mobile, @Field("authCode") String authCode
    , @Field("uid") String uid, @Field("openid") String openid, @Field("type") String type);
}
