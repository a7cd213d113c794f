/*
 * Requests the profile of the user given by loginUserId and returns it parsed as a UserInfoModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.UserInfoModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUserInfo {
    @FormUrlEncoded
    @POST("/v1/m/user/info")
    Observable<UserInfoModel> getUserInfo(@Field("loginUserId") Integer loginUserId);
}
