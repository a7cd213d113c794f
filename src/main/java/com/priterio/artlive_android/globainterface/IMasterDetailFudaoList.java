/*
 * Loads one page of a teacher's answers, given by teacherId, for display on the teacher's detail
 * page.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMasterDetailFudaoList {
    @FormUrlEncoded
    @POST("/v1/m/user/teacher/answer")
    Observable<HomeWokListModel> getMasterDetailFudao(@Field("loginUserId") Integer loginUserId
    , @Field("teacherId") int teacherId, @Field("page") int page);
}
