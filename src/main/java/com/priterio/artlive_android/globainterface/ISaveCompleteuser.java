/*
 * Completes a user profile by posting nickname, photo, mobile, psw and sex as form fields; the
 * reply is a CheckUserLoginModel, the same type the Weibo and WeChat login services return.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CheckUserLoginModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISaveCompleteuser {
    @FormUrlEncoded
    @POST("/v1/m/user/saveCompleteUser")
    Observable<CheckUserLoginModel> postCompleteuser(@Field("nickname") String nickname, @Field("photo") String photo, @Field("mobile") String mobile, @Field("psw") String psw, @Field("sex") int sex);
}
