/*
 * Deletes an order from the user's list, given its numeric id.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Java parameter id is sent under the form key oid.
 */
public interface IIndentOrderDelete {
    @FormUrlEncoded
    @POST("/v1/m/user/my/orders/del")
    Observable<BasicSuccessModel> deleteOrder(@Field("oid") int id);
}
