/*
 * Sends loginUserId together with a uid string and a type string to the unbundle setting endpoint,
 * and returns the BasicSuccessModel reply.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUnBundle {
    @FormUrlEncoded
    @POST("/v1/m/user/setting/unbundle")
    Observable<BasicSuccessModel> postUnbundle(@Field("loginUserId") Integer loginUserId, @Field("uid") String uid, @Field("type") String type);
}
