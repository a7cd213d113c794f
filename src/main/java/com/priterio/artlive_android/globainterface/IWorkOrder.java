/*
 * Creates an order for a homewok item: buyerId, sellerId, id, price and type are posted, and the
 * reply is a NoticeDetailOrderModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.NoticeDetailOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWorkOrder {
    /**
     * price is a double and is sent in its toString form, so 9.9 goes out as "9.9" and 10 as
     * "10.0".
     */
    @FormUrlEncoded//buyerId,sellerId,id,price,type;
    @POST("/v1/m/order/save/homewok")
    Observable<NoticeDetailOrderModel> getWorkOrder(@Field("buyerId") int buyerId, @Field("sellerId") int sellerId, @Field("id") int id, @Field("price") double price, @Field("type") int type);
}
