/*
 * Retrofit form POST for one page of the user's artcircle entries, decoded as HomeValuanleModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuanleModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyTieZi {
    /**
     * Uses the same model as the teacher and personal artcircle requests, and a null loginUserId
     * is omitted.
     */
    @POST("/v1/m/user/my/artcircle")
    @FormUrlEncoded
    Observable<HomeValuanleModel> getValuable(@Field("loginUserId") Integer loginUserId,
                                              @Field("page") int page);
}
