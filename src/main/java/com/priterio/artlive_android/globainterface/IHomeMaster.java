/*
 * Loads the home list of teachers, leaving out loginUserId when it is null, for example for a
 * guest.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeMasterModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHomeMaster {

    @FormUrlEncoded
    @POST("/v1/m/home/list")
    Observable<HomeMasterModel> gethomemasterdata(@Field("loginUserId") Integer loginUserId);
}
