/*
 * Creates an order for a live course, given the buyer, the seller, the course id and the price.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CourseOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Unlike the replay and homework orders, this returns a CourseOrderModel rather than a
 * NoticeDetailOrderModel.
 */
public interface ILiveOrder {
    @POST("/v1/m/order/save/live")
    @FormUrlEncoded
    Observable<CourseOrderModel> getLiveOrder(@Field("buyerId") int buyerId,@Field("sellerId") int sellerId,
                                        @Field("id") int id,@Field("price")double price);


}
