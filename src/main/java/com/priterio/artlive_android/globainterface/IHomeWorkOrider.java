/*
 * Creates an order for a homework review between a buyer and a seller, with a price and a type.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.NoticeDetailOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHomeWorkOrider {
    /**
     * The double price becomes a string, so 9.9 is sent as 9.9 and 10 is sent as 10.0.
     */
    @POST("/v1/m/order/save/homewok")
    @FormUrlEncoded
    Observable<NoticeDetailOrderModel> getPushWorkOrider(@Field("buyerId") int buyerId, @Field("sellerId") int sellerId,
                                                      @Field("price") double price, @Field("type") int type);

}
