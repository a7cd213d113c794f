/*
 * Retrofit form POST that saves a homewok submission and returns PublicWorkModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.PublicWorkModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * permission, price and teacherId are boxed, so each may be null and is then left out of the body,
 * as are null strings. A non-null price is sent through Double.toString, for example 50.0 as
 * "50.0".
 */
public interface IPublishRedactWokDetail {
    //提交作业
    @POST("/v1/m/homewok/save")
    @FormUrlEncoded
    Observable<PublicWorkModel> publishRedactWok(@Field("studentId") Integer studentId,
                                                 @Field("majorIds") String majorIds,
                                                 @Field("content") String content,
                                                 @Field("path") String path,
                                                 @Field("worksType") String worksType,
                                                 @Field("permission") Integer permission,
                                                 @Field("price") Double price,
                                                 @Field("source") String source,
                                                 @Field("teacherId") Integer teacherId,
                                                 @Field("orderNo") String orderNo);

}
