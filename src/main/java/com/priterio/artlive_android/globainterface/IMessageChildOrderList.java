/*
 * Form POST to a caller-supplied URL, returning MessageOrderChildListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MessageOrderChildListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * A relative url is resolved against the base URL, and an absolute one is used as is.
 */
public interface IMessageChildOrderList {
    //获取数据
    @POST
    @FormUrlEncoded
    Observable<MessageOrderChildListModel> getlist(@Url String url, @Field("loginUserId") int loginId);
}
