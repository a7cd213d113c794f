/*
 * Retrofit form POST for one page of the user's answer list, decoded as HomeWokListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyFudao {
    /**
     * A null loginUserId is not sent, while page is a primitive and is always included.
     */
    @POST("/v1/m/user/my/answer")
    @FormUrlEncoded
    Observable<HomeWokListModel> getMyFuDao(@Field("loginUserId") Integer loginUserId,
                                            @Field("page") int page);
}
