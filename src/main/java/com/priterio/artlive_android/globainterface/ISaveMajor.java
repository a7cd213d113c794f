/*
 * Saves major and college preferences by posting loginUserId, majorIds and collegeIds as form
 * fields, and returns a BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISaveMajor {
    @FormUrlEncoded
    @POST("/v1/m/user/my/preference/save")
    Observable<BasicSuccessModel> saveMajor(@Field("loginUserId") Integer loginUserId, @Field("majorIds") String majorIds, @Field("collegeIds") String collegeIds);
}
