/*
 * Removes a favorite. The item is given by id and a type string, and the user by loginUserId,
 * which is left out when it is null.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICancleFavorite {
    /**
     * 收藏取消
     */
    @POST("/v1/m/user/favorite/cancel")
    @FormUrlEncoded
    Observable<BasicSuccessModel> cancleFravorite(@Field("id") int id, @Field("loginUserId") Integer loginUserId
    , @Field("type") String type);
}
