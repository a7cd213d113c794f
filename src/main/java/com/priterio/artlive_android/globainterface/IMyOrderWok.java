/*
 * Retrofit form POST for one page of the user's orders with a given status, as MyOrderWokModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MyOrderWokModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyOrderWok {
    /**
     * status and page are ints and are always sent, while a null loginUserId is omitted.
     */
    @POST("/v1/m/user/my/orders")
    @FormUrlEncoded
    Observable<MyOrderWokModel> getMyOrderWok(@Field("loginUserId") Integer loginUserId,
                                              @Field("status") int status,
                                              @Field("page") int page);
}
