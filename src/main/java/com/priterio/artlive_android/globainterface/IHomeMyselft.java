/*
 * Loads the logged-in user's profile data, returned as a MyselfModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MyselfModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHomeMyselft {
    /**
     * 用户个人信息
     */
    @FormUrlEncoded
    @POST("/v1/m/user/my")
    Observable<MyselfModel> getMyselftData(@Field("loginUserId") Integer loginUserId);
}
