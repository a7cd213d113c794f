/*
 * Cancels a follow, using the same form fields as IAttention but a cancel endpoint.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAttentionCancle {
    /**
     * The method has the same name and parameters as IAttention.postAttention. Only the path
     * differs, so the two are easy to mix up.
     */
    @FormUrlEncoded
    @POST("/v1/m/user/attention/cancel")
    Observable<BasicSuccessModel> postAttention(@Field("attentionId") int attentionId
            , @Field("loginUserId") Integer loginUserId);
}
