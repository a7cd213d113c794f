/*
 * POSTs to a full URL supplied by the caller and emits the ads for the valuable section.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuableAdsModel;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IHomeValuableAds {
    @POST
    Observable<HomeValuableAdsModel> getValuableAds(@Url String url);

}
