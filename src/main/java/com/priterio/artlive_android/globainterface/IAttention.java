/*
 * Follows a user by posting the target's attentionId together with the logged-in user's id.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAttention {
    /**
     * loginUserId is a boxed Integer. If it is null, Retrofit leaves that field out, while
     * attentionId is always sent.
     */
    @FormUrlEncoded
    @POST("/v1/m/user/attention")
    Observable<BasicSuccessModel> postAttention(@Field("attentionId") int attentionId
           , @Field("loginUserId") Integer loginUserId);
}
