/*
 * Retrofit form POST for one page of the user's homewok list, decoded as HomeWokListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyWok {
    /**
     * Decodes into the same HomeWokListModel as IMyFudao and IPersonInfoWok.
     */
    @POST("/v1/m/user/my/homewok")
    @FormUrlEncoded
    Observable<HomeWokListModel> getMyWok(@Field("loginUserId") Integer loginUserId,
                                          @Field("page") int page);
}
