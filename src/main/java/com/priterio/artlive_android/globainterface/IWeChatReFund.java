/*
 * Asks the server to refund a WeChat order by sending orderNo and refundDesc as form fields, and
 * receives a BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWeChatReFund {
    @FormUrlEncoded
    @POST("/v1/m/wechat/wxRefund")
    Observable<BasicSuccessModel> refund(@Field("orderNo") String orderNo, @Field("refundDesc") String refundDesc);
}
