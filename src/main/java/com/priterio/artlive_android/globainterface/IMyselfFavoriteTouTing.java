/*
 * Retrofit form POST to the favorites endpoint, decoding the reply as HomeWokListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyselfFavoriteTouTing {
    /**
     * The request is identical to the other favorites interfaces, so the type value must match
     * HomeWokListModel.
     */
    @POST("/v1/m/user/my/favorites")
    @FormUrlEncoded
    Observable<HomeWokListModel> getFavoriteTouTing(@Field("loginUserId") Integer loginUserId,
                                                   @Field("type") int type,
                                                   @Field("page") int page);
}
