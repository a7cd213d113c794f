/*
 * Retrofit form POST that asks the wechat queryRefund endpoint about an order number, returning
 * BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IQueryRefund {
    /**
     * A null orderNo is omitted.
     */
    @POST("/v1/m/wechat/queryRefund")
    @FormUrlEncoded
    Observable<BasicSuccessModel> queryRefund(@Field("orderNo") String orderNo);
}
