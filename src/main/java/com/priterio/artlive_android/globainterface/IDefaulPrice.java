/*
 * POSTs to a full URL chosen by the caller and emits the default price response.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.DefaultPriceModel;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IDefaulPrice {
    @POST
    Observable<DefaultPriceModel> getDefaultPrice(@Url String url);
}
