/*
 * Retrofit form POST that records a praise and returns BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The id key carries circleId. A null type, like a null loginUserId, is omitted, while userId and
 * id are always sent.
 */
public interface IPraise {
    //赞
    @POST("/v1/m/user/praise")
    @FormUrlEncoded
    Observable<BasicSuccessModel> postPraise(@Field("userId") int userId,
                                             @Field("id") int circleId,
                                             @Field("loginUserId") Integer loginUserId,
                                             @Field("type") String type);

}
