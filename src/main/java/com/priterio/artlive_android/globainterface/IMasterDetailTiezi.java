/*
 * Retrofit POST that requests one page of a teacher's artcircle list, decoded as
 * HomeValuanleModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuanleModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//请求大师发帖
public interface IMasterDetailTiezi {
    /**
     * Nothing is sent until the Observable is subscribed. The leading slash makes the path resolve
     * from the base URL's host root, and a null loginUserId is left out of the form body.
     */
    @POST("/v1/m/user/teacher/artcircle")
    @FormUrlEncoded
    Observable<HomeValuanleModel> geMasterDetailTieZi(@Field("loginUserId") Integer loginUserId,
                                                      @Field("teacherId") int teacherId,
                                                      @Field("page") int page);

}
