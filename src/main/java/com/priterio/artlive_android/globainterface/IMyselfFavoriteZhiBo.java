/*
 * Retrofit form POST to the favorites endpoint, decoding the reply as LivingListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.LivingListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyselfFavoriteZhiBo {
    /**
     * A null loginUserId is omitted, and type must agree with the LivingListModel shape expected
     * here.
     */
    @POST("/v1/m/user/my/favorites")
    @FormUrlEncoded
    Observable<LivingListModel> getFavoriteZhiBo(@Field("loginUserId") Integer loginUserId,
                                                 @Field("type") int type,
                                                 @Field("page") int page);
}
