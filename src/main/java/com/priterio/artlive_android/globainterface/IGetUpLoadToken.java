/*
 * POSTs to a full URL supplied by the caller and emits the upload token as a GetUpLoadModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.GetUpLoadModel;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IGetUpLoadToken {
    @POST
    Observable<GetUpLoadModel> getUpLoadToken(@Url String url);
}
