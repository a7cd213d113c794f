/*
 * Retrofit form POST to the qiniu getRTMPPlayUrl endpoint, returning RTMPPlayModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.RTMPPlayModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRTMPPlay {
    /**
     * All three values are ints and are always sent, and uId goes out under the key uid.
     */
    @POST("/v1/m/qiniu/getRTMPPlayUrl")
    @FormUrlEncoded
    Observable<RTMPPlayModel> getRTMPPlay(@Field("uid") int uId,
                                          @Field("id") int id,
                                          @Field("loginUserId") int loginUserId);
}
