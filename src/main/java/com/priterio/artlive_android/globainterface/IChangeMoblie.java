/*
 * Changes the bound mobile number, using a new number and its verification code.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IChangeMoblie {
    /**
     * The code is sent under the key code, not authCode as in the verification endpoints.
     */
    @FormUrlEncoded
    @POST("/v1/m/user/setting/mobile")
    Observable<BasicSuccessModel> changeMoblie(@Field("loginUserId") Integer loginUserId
    , @Field("mobile") String mobile, @Field("code") String code);
}
