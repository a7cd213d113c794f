/*
 * Posts a third-party uid and type to find out whether the user is already registered, and emits a
 * CheckUserLoginModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CheckUserLoginModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICheckuser {
    @POST("/v1/m/user/checkUser")
    @FormUrlEncoded
    Observable<CheckUserLoginModel> pushCheckUser(@Field("uid") String uid, @Field("type") String type);
}
