/*
 * Saves a homewok comment or reply: userId and content are posted along with refId, pid, toId,
 * toContent and replyId, and a BasicCommentSuccessModel comes back.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicCommentSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWorkCommentReplyPost {

    /**
     * The int ids are always sent, even when zero, because primitives cannot be null; only userId,
     * content and toContent can be left out by passing null.
     */
    @FormUrlEncoded
    @POST("/v1/m/homewok/comments/save")
    Observable<BasicCommentSuccessModel> postWorkComment(@Field("userId") Integer userId, @Field("content") String content, @Field("refId") int refId, @Field("pid") int pid, @Field("toId") int toId, @Field("toContent") String toContent, @Field("replyId") int replyId);
}
