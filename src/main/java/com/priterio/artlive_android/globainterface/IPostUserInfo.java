/*
 * Retrofit form POST that edits a user's profile fields and returns BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPostUserInfo {
    /**
     * A null id or null String argument is omitted from the body, so that key is absent rather
     * than empty. sex is a primitive int and is always sent, so every edit carries a sex value.
     */
    @POST("/v1/m/user/info/edit")
    @FormUrlEncoded
    Observable<BasicSuccessModel> postUserInfo(@Field("id") Integer id,
                                               @Field("nickname") String nickname,
                                               @Field("realname") String realname,
                                               @Field("photo") String photo,
                                               @Field("images") String images,
                                               @Field("intro") String intro,
                                               @Field("details") String details,
                                               @Field("sex") int sex,
                                               @Field("birthday") String birthday,
                                               @Field("address") String address);
}
