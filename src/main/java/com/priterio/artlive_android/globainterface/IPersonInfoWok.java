/*
 * Retrofit form POST for one page of a student's homewok list on the personal homepage, as
 * HomeWokListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPersonInfoWok {
    /**
     * Uses the same model as IMyWok, with studentId added.
     */
    @POST("/v1/m/user/personal/homepage/homewok")
    @FormUrlEncoded
    Observable<HomeWokListModel> getWokList(@Field("loginUserId") Integer loginUserId,
                                            @Field("studentId") int studentId,
                                            @Field("page") int page);
}
