/*
 * Retrofit interface that places a bean recharge order as a form-encoded POST. The buyer, price
 * and amount go as form fields, and the parsed order model is emitted through an RxJava Observable
 * when subscribed.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.NoticeDetailOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAmountOrder {
    /**
     * 金豆充值下单: amount is the number of beans bought, price a double sent in its string form.
     */
    @POST("/v1/m/order/save/amount")
    @FormUrlEncoded
    Observable<NoticeDetailOrderModel> getOrder(@Field("buyerId") int buyerId, @Field("price") double price,
                                                @Field("amount") int amount);

}
