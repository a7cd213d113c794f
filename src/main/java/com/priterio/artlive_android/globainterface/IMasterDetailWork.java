/*
 * Retrofit form POST for one page of a teacher's homewok list, decoded as MasterDetailWorkModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MasterDetailWorkModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMasterDetailWork {
    /**
     * Only teacherId and page are sent, and both are primitives, so neither can be omitted.
     */
    @POST("/v1/m/user/teacher/homewok")
    @FormUrlEncoded
    Observable<MasterDetailWorkModel> getMasterDetailWork(@Field("teacherId") int teacherId,
                                                           @Field("page") int page);

}
