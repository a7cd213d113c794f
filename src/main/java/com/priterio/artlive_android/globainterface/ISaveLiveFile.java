/*
 * Posts an id and a uid to the saveLiveFile endpoint and emits the BasicSuccessModel reply; both
 * are primitive ints, so every call sends both fields.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISaveLiveFile {
    @FormUrlEncoded
    @POST("/v1/m/qiniu/saveLiveFile")
    Observable<BasicSuccessModel> saveLive(@Field("id") int id, @Field("uid") int uid);
}
