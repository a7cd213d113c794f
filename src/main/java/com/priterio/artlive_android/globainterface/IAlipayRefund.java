/*
 * Asks the server to refund one order, given by its order number.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAlipayRefund {
    /**
     * The order number is the only form field, and the result is a BasicSuccessModel.
     */
    @POST("/v1/m/alipay/refund")
    @FormUrlEncoded
    Observable<BasicSuccessModel> refund(@Field("orderNo") String orderNo);
}
