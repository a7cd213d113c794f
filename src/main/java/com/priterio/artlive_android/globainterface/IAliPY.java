/*
 * Fetches version information with a GET that takes no parameters and emits it as an UpdateModel,
 * presumably for an update check.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.UpdateModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface IAliPY {
    @GET("/v1/m/check/findAndroidVersion")
    Observable<UpdateModel> update();
}
