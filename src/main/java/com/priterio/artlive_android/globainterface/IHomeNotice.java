/*
 * Loads one page of upcoming courses for a date range.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeNoticeModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * startDate and endDate are sent as the strings the caller gives. A null date is left out, while
 * page is always sent.
 */
public interface IHomeNotice {

    /**
     * 即将开课
     */

    @POST("/v1/m/forthcoming/home")
    @FormUrlEncoded
    Observable<HomeNoticeModel> getNoticeData(@Field("loginUserId") Integer loginUserId, @Field("startDate") String startDate,
                                              @Field("endDate") String endDate, @Field("page") int page);

}
