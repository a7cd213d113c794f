/*
 * Posts an assignment for a course: courseId, teacherId, title, content, source and majorIds
 * travel as form fields, and the server answers with a BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ITeacherPostWork {
    @FormUrlEncoded
    @POST("/v1/m/user/my/assign/save")
    Observable<BasicSuccessModel> teacherPostWork(@Field("courseId") int courseId, @Field("teacherId") Integer teacherId, @Field("title") String title, @Field("content") String content, @Field("source") String source, @Field("majorIds") String majorIds);
}
