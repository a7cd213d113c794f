/*
 * Queries the server for the payment state of one order, given by its order number, and emits a
 * BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICheckOrderInfo {

    @POST("/v1/m/wechat/queryOrder")
    @FormUrlEncoded
    Observable<BasicSuccessModel> getCheckPay(@Field("orderNo")String orderno);

}
