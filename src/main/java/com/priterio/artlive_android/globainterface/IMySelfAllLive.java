/*
 * Retrofit form POST for one page of the user's allLive list, filtered by type, as
 * TeacheingIndentListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.TeacheingIndentListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMySelfAllLive {
    /**
     * Takes the same arguments as IMySelfAllAnswer but posts to allLive and decodes a different
     * model.
     */
    @POST("/v1/m/user/my/allLive")
    @FormUrlEncoded
    Observable<TeacheingIndentListModel> getAlllive(@Field("loginUserId") Integer loginUserId,
                                                 @Field("page") int page,
                                                    @Field("type") int type);
}
