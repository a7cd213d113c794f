/*
 * Retrofit form POST for one page of a student's artcircle entries on the personal homepage, as
 * HomeValuanleModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuanleModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPersonValuable {
    /**
     * Uses the same model as IMyTieZi and IMasterDetailTiezi, and adds studentId to the IMyTieZi
     * fields.
     */
    @POST("/v1/m/user/personal/homepage/artcircle")
    @FormUrlEncoded
    Observable<HomeValuanleModel> getValualbeList(@Field("loginUserId") Integer loginUserId,
                                                  @Field("studentId") int studentId,
                                                  @Field("page") int page);
}
