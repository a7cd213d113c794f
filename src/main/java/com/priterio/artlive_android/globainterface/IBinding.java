/*
 * Binds a third-party account, given by uid, openId and type, to the logged-in user.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IBinding {
    /**
     * The key openId uses camel case, while IAuthCodeAndMobile sends the same value as openid.
     */
    @FormUrlEncoded
    @POST("/v1/m/user/setting/binding")
    Observable<BasicSuccessModel> postBinding(@Field("loginUserId") Integer loginUserId
    , @Field("uid") String uid, @Field("openId") String openId
    , @Field("type") String type);
}
