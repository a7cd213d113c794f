/*
 * Retrofit form POST that loads a student's personal homepage as PersonDetailModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.PersonDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPersonDetail {
    /**
     * studentId is a required int, while a null loginUserId is simply omitted.
     */
    @POST("/v1/m/user/personal/homepage")
    @FormUrlEncoded
    Observable<PersonDetailModel> getPersonDetail(@Field("studentId") int studentId,
                                                  @Field("loginUserId") Integer loginUserId);
}
