/*
 * Retrofit form POST for one page of the user's fans, decoded as AttentionListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.AttentionListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyFans {
    /**
     * Same fields and model as IMyAttention; only the path differs.
     */
    @POST("/v1/m/user/my/fans")
    @FormUrlEncoded
    Observable<AttentionListModel> getMyfans(@Field("loginUserId") Integer loginUserId,
                                                     @Field("page") int page);
}
