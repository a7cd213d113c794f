/*
 * Retrofit form POST that fetches payment details for an order number as PayInfoDetailModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.PayInfoDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IOrderInfo {
    /**
     * A null orderNo is left out of the body.
     */
    @POST("/v1/m/order/info")
    @FormUrlEncoded
    Observable<PayInfoDetailModel> getOrderInfo(@Field("orderNo") String orderNo);


}
