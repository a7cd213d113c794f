/*
 * Loads the first page of the art circle feed, filtered by content type and sorted by sortord.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuanleModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The method sends the same four fields as IHomeValuablePage.getPageData, in a different parameter
 * order.
 */
public interface IHomeValuable {
    /**
     * 最有价值
     *
     */

    @POST("/v1/m/artcircle/home")
    @FormUrlEncoded
    Observable<HomeValuanleModel> getValuableData(@Field("loginUserId") Integer loginUserId, @Field("contentType") String contentType,
                                                  @Field("sortord") int sortord, @Field("page") int page);
}
