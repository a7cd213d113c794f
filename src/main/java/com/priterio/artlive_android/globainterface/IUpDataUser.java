/*
 * Updates a user's major and college by id through a form-encoded POST; id is an Integer, so a
 * null value drops that field from the request.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUpDataUser {
    @FormUrlEncoded
    @POST("/v1/m/user/updateUser")
    Observable<BasicSuccessModel> upDataUserInfo(@Field("id") Integer id, @Field("major") String major, @Field("college") String college);
}
