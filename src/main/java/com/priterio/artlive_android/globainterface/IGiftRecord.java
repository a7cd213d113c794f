/*
 * Records a gift sent from one user to another during a session, and returns the updated profile
 * data as a MyselfModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MyselfModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IGiftRecord {

    /**
     * The seven int fields are always sent, even as 0, while groupid is left out when it is null.
     */
    @FormUrlEncoded
    @POST("/v1/m/record/bean/save")
    Observable<MyselfModel> sendRecord(@Field("userId") int userId, @Field("toUserId") int toUserId
            , @Field("teacherId") int teacherId //讲师id
            , @Field("giftId") int giftId
            , @Field("amount") int amount//	数量
            , @Field("sourceId") int sourceId
            , @Field("source") int source
            , @Field("groupid") String groupid//房间号
    );

}
