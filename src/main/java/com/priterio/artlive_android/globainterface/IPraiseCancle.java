/*
 * Retrofit form POST that cancels a praise and returns BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Takes the same four fields as IPraise, so a cancel can reuse the arguments of the matching
 * praise call; only the path differs.
 */
public interface IPraiseCancle {
    //取消赞
    @POST("/v1/m/user/praise/cancel")
    @FormUrlEncoded
    Observable<BasicSuccessModel> postPraiseCancle(@Field("userId") int userId,
                                             @Field("id") int circleId,
                                             @Field("loginUserId") Integer loginUserId,
                                             @Field("type") String type);
}
