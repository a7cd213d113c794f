/*
 * Loads one page of comments on a homewok item; the reply is a WokDetailModel, the type
 * IWorkDetail returns for the item itself.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.WokDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWorkCommentPageList {

    @FormUrlEncoded
    @POST("/v1/m/homewok/comments")
    Observable<WokDetailModel> workCommentPage(@Field("homewokId") int homewokId, @Field("loginUserId") Integer loginUserId, @Field("page") int page);
}
