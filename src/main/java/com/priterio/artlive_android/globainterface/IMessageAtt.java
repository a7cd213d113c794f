/*
 * Retrofit form POST for the attention messages of the logged-in user, returned as
 * AttentionListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.AttentionListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * There is no page field, and the int loginUserId is always in the body.
 */
public interface IMessageAtt {
    //获取数据
    @POST("/v1/m/message/attention")
    @FormUrlEncoded
    Observable<AttentionListModel> getlist(@Field("loginUserId") int loginId);
}
