/*
 * Asks the server for the live status of a room, given by id and uid.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICheckLiveStatus {


    /**
     * The Java parameter ids is sent under the form key id, and both ints are always sent.
     */
    @POST("/v1/m/qiniu/checkLiveStatus")
    @FormUrlEncoded
    Observable<BasicSuccessModel> checkLiveStatus(@Field("id") int ids ,@Field("uid") int uid);

}
