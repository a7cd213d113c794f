/*
 * POSTs to a full URL supplied by the caller and emits the token response as an AppTokenModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.AppTokenModel;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IAppToken  {
    @POST
    Observable<AppTokenModel> getAppToken(@Url String url);
}
