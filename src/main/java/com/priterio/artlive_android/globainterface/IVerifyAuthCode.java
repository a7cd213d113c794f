/*
 * Posts a mobile number together with the authCode to the verify endpoint and returns the result
 * as a BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IVerifyAuthCode {
    @FormUrlEncoded
    @POST("/v1/m/user/verify/authcode")
    Observable<BasicSuccessModel> getAuthCode(@Field("mobile") String mobile, @Field("authCode") String authCode);
}
