/*
 * Retrofit form POST that loads a forthcoming course's detail by courseId as NoticeDetailModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.NoticeDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface INoticeDetail {
    /**
     * A null loginUserId is omitted, while courseId is always sent.
     */
    @POST("/v1/m/forthcoming/detail")
    @FormUrlEncoded
    Observable<NoticeDetailModel> getNoticeDetail(@Field("loginUserId") Integer loginUserId,
                                                    @Field("courseId") int courseId);
}
