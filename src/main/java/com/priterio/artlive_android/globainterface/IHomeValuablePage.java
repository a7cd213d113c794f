/*
 * Loads further pages of the art circle feed, using the same fields as IHomeValuable.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuanleModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server gets each value by its form key, so swapping the sortord and contentType arguments in
 * Java changes which value each key carries.
 */
public interface IHomeValuablePage {
    /**
     *
     * 分页上拉加载更多*/
    @POST("/v1/m/artcircle/home/paging")
    @FormUrlEncoded
    Observable<HomeValuanleModel> getPageData(@Field("loginUserId") Integer loginUserId, @Field("sortord") int sortord,
                                              @Field("contentType") String contentType, @Field("page") int page);
}
