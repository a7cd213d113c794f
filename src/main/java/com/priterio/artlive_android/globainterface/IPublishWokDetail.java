/*
 * Retrofit form POST that loads an exercise detail by id as PublishWokDetailModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.PublishWokDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPublishWokDetail {
    /**
     * The id is passed as a String, unlike the int ids of the other detail requests.
     */
    @POST("/v1/m/homewok/exercises/detail")
    @FormUrlEncoded
    Observable<PublishWokDetailModel> getWokDetail(@Field("id") String workId);
}
