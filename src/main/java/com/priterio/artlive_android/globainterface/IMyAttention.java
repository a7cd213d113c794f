/*
 * Retrofit form POST for one page of the user's attention list, decoded as AttentionListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.AttentionListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyAttention {
    /**
     * Returns the same AttentionListModel as IMessageAtt and IMyFans, and a null loginUserId is
     * omitted from the body.
     */
    @POST("/v1/m/user/my/attention")
    @FormUrlEncoded
    Observable<AttentionListModel> getAttentionList(@Field("loginUserId") Integer loginUserId,
                                                            @Field("page") int page);
}
