/*
 * Creates an order for a replay, with the same four fields as ILiveOrder, and returns a
 * NoticeDetailOrderModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.NoticeDetailOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILiveReplayOrder {
    @POST("/v1/m/order/save/replay")
    @FormUrlEncoded
    Observable<NoticeDetailOrderModel> getOrider(@Field("buyerId") int buyerId,@Field("sellerId") int sellerId,
                                                 @Field("id") int id,@Field("price")double price);
}
