/*
 * Loads the details of one live course by id, optionally for the logged-in user.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.LiveDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILiveDetail {
    @FormUrlEncoded
    @POST("/v1/m/liveCourse/detail")
    Observable<LiveDetailModel> getLiveDetail(@Field("loginUserId") Integer loginUserId, @Field("id") int id);
}
