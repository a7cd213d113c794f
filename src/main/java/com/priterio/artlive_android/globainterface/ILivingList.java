/*
 * Loads one page of live courses of a given type.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.LivingListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILivingList {
    /**
     * loginUserId and type are left out when they are null, and page is always sent.
     */
    @POST("/v1/m/liveCourse/list")
    @FormUrlEncoded
    Observable<LivingListModel> getLivingList(@Field("loginUserId") Integer loginUserId, @Field("type") String type
    , @Field("page") int page);
}
