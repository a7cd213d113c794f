/*
 * Adds a favorite, with the same id, loginUserId and type fields as ICancleFavorite.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IFavorite {
    /**
     * 收藏
     */
    @POST("/v1/m/user/favorite")
    @FormUrlEncoded
    Observable<BasicSuccessModel> favorite(@Field("id") int id, @Field("loginUserId") Integer loginUserId
    , @Field("type") String type);
}
