/*
 * Posts a text message from a user to a chat room, given by groupid.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A null content string is left out of the form body, while userId is always sent.
 */
public interface ILiveChatPush {
    @FormUrlEncoded
    @POST("/v1/m/qiniu/sendMsgRoom")
    Observable<BasicSuccessModel> push(@Field("userId") int userId, @Field("groupid") String groupid
    , @Field("content") String content);

}
