/*
 * Loads one page of exercises for a user by posting loginUserId and page, and parses the reply as
 * a WokSubjectListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.WokSubjectListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWokSubjectList {
    @FormUrlEncoded
    @POST("/v1/m/homewok/exercises")
    Observable<WokSubjectListModel> getWokSubjectList(@Field("loginUserId") Integer loginUserId, @Field("page") int page);
}
