/*
 * Retrofit form POST that submits an authentication request with name, realm, intro, pic and
 * authentication strings, returning BasicSuccessModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The key realname is filled from the realName parameter. Any String or Integer argument that is
 * null is dropped from the form, so a partial submission sends fewer keys.
 */
public interface IPostApproveTeacher {
    //申请成为老师
    @POST("/v1/m/user/my/authentication")
    @FormUrlEncoded
    Observable<BasicSuccessModel> postApproveTeacher(@Field("userId") Integer userId,
                                                     @Field("realname") String realName,
                                                     @Field("realm") String realm,
                                                     @Field("intro") String intro,
                                                     @Field("pic") String pic,
                                                     @Field("authentication") String authentication);
}
