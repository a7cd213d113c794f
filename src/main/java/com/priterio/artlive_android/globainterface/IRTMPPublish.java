/*
 * Retrofit form POST to the qiniu getRTMPPublicUrl endpoint, returning RTMPPublishModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.RTMPPublishModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRTMPPublish {
    /**
     * Takes uid and id like IRTMPPlay, but no loginUserId.
     */
    @POST("/v1/m/qiniu/getRTMPPublicUrl")
    @FormUrlEncoded
    Observable<RTMPPublishModel> getRTMPPublish(@Field("uid") int uId,
                                                @Field("id") int id);
}
