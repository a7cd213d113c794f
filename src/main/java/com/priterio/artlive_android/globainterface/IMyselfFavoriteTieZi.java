/*
 * Retrofit form POST to the favorites endpoint, decoding the reply as HomeValuanleModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuanleModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyselfFavoriteTieZi {
    /**
     * Same request as IMyselfFavoriteTiYanKe, so the caller's type value has to match the
     * HomeValuanleModel shape.
     */
    @POST("/v1/m/user/my/favorites")
    @FormUrlEncoded
    Observable<HomeValuanleModel> getFavoriteTieZi(@Field("loginUserId") Integer loginUserId,
                                                   @Field("type") int type,
                                                   @Field("page") int page);
}
