/*
 * Requests an SMS verification code for one mobile number, with the phone parameter sent as the
 * field mobile.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IGetPhoneCode {
    /**
     * 获取验证码
     */
    @POST("/v1/m/user/authcode")
    @FormUrlEncoded
    Observable<BasicSuccessModel> getCode(@Field("mobile") String phone);
}
