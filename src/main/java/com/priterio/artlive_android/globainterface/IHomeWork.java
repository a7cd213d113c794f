/*
 * Retrofit interface for one page of the work home list, posted as form fields and emitted as an
 * Observable. Retrofit leaves out a null loginUserId field.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeWokListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHomeWork {
    /**
     * 作业首页列表；sortord 0 智能筛选、1 赞数最多、2 最新评论
     */
    @POST("/v1/m/homewok/home")
    @FormUrlEncoded
    Observable<HomeWokListModel> gethomewokData(@Field("loginUserId") Integer loginUserId, @Field("page") int page,
                                                @Field("sortord") int sortord);
}
