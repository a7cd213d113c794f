/*
 * Pages through the replies under one artcircle comment, keyed by userId, commentsId and
 * artcircleId; it returns a WorkReplyListModel like IWorkReplyList, which sends homewokId in place
 * of artcircleId.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.WorkReplyListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IValuableReplyList {
    @FormUrlEncoded
    @POST("/v1/m/artcircle/reply")
    Observable<WorkReplyListModel> getWorkReplyList(@Field("userId") int userId, @Field("commentsId") int commentsId, @Field("artcircleId") int artcircleId, @Field("loginUserId") Integer loginUserId, @Field("page") int page);
}
