/*
 * Loads a teacher's homepage details. teacherId is always sent, and loginUserId only when it is
 * not null.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MasterDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IDetailMaster {
    @FormUrlEncoded
    @POST("/v1/m/user/teacher/homepage")
    Observable<MasterDetailModel> getMasterDetail(@Field("teacherId") int teacherId
    , @Field("loginUserId") Integer loginUserId);
}
