/*
 * Retrofit form POST to the favorites endpoint, decoding the reply as HomeNoticeModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeNoticeModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyselfFavoriteTiYanKe {
    /**
     * Four interfaces post the same path and fields and differ only in their model, so the type
     * passed here must select a reply that fits HomeNoticeModel.
     */
    @POST("/v1/m/user/my/favorites")
    @FormUrlEncoded
    Observable<HomeNoticeModel> getFavoriteTiYanKe(@Field("loginUserId") Integer loginUserId,
                                                   @Field("type") int type,
                                                     @Field("page") int page);
}
