/*
 * Fetches the message list for one user by posting loginUserId as a form field, and parses the
 * reply into a SystemMessageListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.SystemMessageListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISystemMessageList {
    @FormUrlEncoded
    @POST("/v1/m/message/list")
    Observable<SystemMessageListModel> getMessageList(@Field("loginUserId") Integer loginUserId);
}
