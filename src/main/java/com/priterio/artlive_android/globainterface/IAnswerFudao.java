/*
 * Saves a teacher's answer, including content, a media path and permissions, through one
 * form-encoded POST.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAnswerFudao {

    /**
     * The int fields are always sent. Retrofit drops a String field whose value is null, so a null
     * answerPath leaves that key out.
     */
    @FormUrlEncoded
    @POST("/v1/m/user/my/answer/save")
    Observable<BasicSuccessModel> postFudaoWork(@Field("id") int id, @Field("teacherId") int teacherId
    , @Field("answerContent") String answerContent, @Field("answerPath") String answerPath
    , @Field("answerWorksType") String answerWorksType, @Field("answerPermission") int answerPermission);
}
