/*
 * Loads one page of the attention list for a teacher by sending teacherId, loginUserId and page;
 * it shares the AttentionListModel reply type with ITeacherFans.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.AttentionListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ITeacherAttention {
    @FormUrlEncoded
    @POST("/v1/m/user/teacher/attention")
    Observable<AttentionListModel> getTeacherAttention(@Field("teacherId") int teacherId, @Field("loginUserId") Integer loginUserId, @Field("page") int page);
}
