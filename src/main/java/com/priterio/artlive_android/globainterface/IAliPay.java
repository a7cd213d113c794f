/*
 * Posts one order number as a form field and emits the payment parameters the server returns as an
 * ALiPayModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.ALiPayModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Nothing is sent until the returned Observable is subscribed to.
 */
public interface IAliPay {

    /**
     * 获取支付宝支付参数
     */
    @POST("/v1/m/alipay/params")
    @FormUrlEncoded
    Observable<ALiPayModel> getAliPayParams(@Field("orderNo") String orderNo);
}
