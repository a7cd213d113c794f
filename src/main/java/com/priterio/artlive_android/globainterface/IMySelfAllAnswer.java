/*
 * Retrofit form POST for one page of the user's allAnswer list, filtered by an int type, as
 * TeacheingIndentWokListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.TeacheingIndentWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMySelfAllAnswer {
    @POST("/v1/m/user/my/allAnswer")
    @FormUrlEncoded
    Observable<TeacheingIndentWokListModel> getAllAnswer(@Field("loginUserId") Integer loginUserId,
                                                 @Field("page") int page,
                                                         @Field("type") int type);

}
