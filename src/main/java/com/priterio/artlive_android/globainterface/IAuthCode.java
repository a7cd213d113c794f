/*
 * Checks an SMS verification code for a mobile number through a form-encoded POST and emits a
 * BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Java parameter phone is sent under the form key mobile.
 */
public interface IAuthCode {
    /**
     * 验证验证码
     */
    @POST("/v1/m/user/verify/authcode")
    @FormUrlEncoded
    Observable<BasicSuccessModel> authcode(@Field("mobile") String phone
            , @Field("authCode") String authcode);


}
