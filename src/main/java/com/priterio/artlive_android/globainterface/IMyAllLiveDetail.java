/*
 * Retrofit form POST that loads one allLive detail record by id as MyAllLiveDetailModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MyAllLiveDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyAllLiveDetail {
    /**
     * The id is sent as a form field, not in the path.
     */
    @POST("/v1/m/user/my/allLive/detail")
    @FormUrlEncoded
    Observable<MyAllLiveDetailModel> getLiveDetail(@Field("id") int id);

}
