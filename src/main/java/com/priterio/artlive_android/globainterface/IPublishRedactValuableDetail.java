/*
 * Retrofit form POST that saves an artcircle entry from seven form fields and returns
 * BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * majorIds and path are plain strings, so the caller has to pack several ids or paths into one
 * string. A null userId or null string drops its key from the body.
 */
public interface IPublishRedactValuableDetail {
    //发布修改帖子
    @POST("/v1/m/artcircle/save")
    @FormUrlEncoded
    Observable<BasicSuccessModel> postRedactValuable(@Field("userId") Integer userId,
                                                     @Field("majorIds") String majorIds,
                                                     @Field("contentType") String contentType,
                                                     @Field("title") String title,
                                                     @Field("path") String path,
                                                     @Field("worksType") String worksType,
                                                     @Field("content") String content);
}
