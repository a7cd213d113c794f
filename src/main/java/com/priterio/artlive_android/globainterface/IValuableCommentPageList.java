/*
 * Loads one page of comments on an artcircle item by sending artcircleId, loginUserId and page;
 * the reply is a ValuableDetailModel, the same type IValuableDetail returns.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.ValuableDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IValuableCommentPageList {

    @FormUrlEncoded
    @POST("/v1/m/artcircle/comments")
    Observable<ValuableDetailModel> getValuableList(@Field("artcircleId") int artcircleId, @Field("loginUserId") Integer loginUserId, @Field("page") int page);
}
