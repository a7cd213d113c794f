/*
 * Retrofit form POST that registers a mobile number with its validation code, returning
 * BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPhoneRegister {
    /**
     * Only mobile and mobileValidCode go in the body, and no password key is sent.
     */
    @POST("/v1/m/user/register/mobile")
    @FormUrlEncoded
    Observable<BasicSuccessModel> register(@Field("mobile") String mobile,
                                           @Field("mobileValidCode") String mobileValidCode);
}
