/*
 * Retrofit form POST that fetches one page of the teacher list, filtered by a userType string, as
 * MasterListAtyModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MasterListAtyModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMasterListAty {
    /**
     * A null loginUserId or userType is dropped from the form instead of being sent as text.
     */
    @POST("/v1/m/user/teacher/list")
    @FormUrlEncoded
    Observable<MasterListAtyModel> getMastListData(@Field("loginUserId") Integer loginUserId,
                                                   @Field("userType") String userType,
                                                   @Field("page") int page);
}
