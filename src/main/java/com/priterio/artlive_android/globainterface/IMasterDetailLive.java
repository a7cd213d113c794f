/*
 * Loads one page of a teacher's live courses as a LivingListModel, the same model that ILivingList
 * returns.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.LivingListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * loginUserId is sent only when it is not null, while teacherId and page are always sent.
 */
public interface IMasterDetailLive {
    /**
     * 讲师详情livelist
     */
    @FormUrlEncoded
    @POST("/v1/m/user/teacher/live")
    Observable<LivingListModel> getMasterDetailLive(@Field("loginUserId") Integer loginUserId
            , @Field("teacherId") int teacherId, @Field("page") int page);
}
