/*
 * Creates an order to view one item, given by id, at the given price, and returns a
 * NoticeDetailOrderModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.NoticeDetailOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHomeWorkPeepOrider {
    @POST("/v1/m/order/save/homewok/peep")
    @FormUrlEncoded
    Observable<NoticeDetailOrderModel> getOrider(@Field("buyerId") int buyerId,@Field("sellerId") int sellerId,
                                                 @Field("id") int id,@Field("price")double price);

}
