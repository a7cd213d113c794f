/*
 * POSTs to a URL the caller supplies and parses the reply as a RechargeCenterListModel; because
 * @POST names no path, the @Url argument is required.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.RechargeCenterListModel;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IRechargeCenter {
    @POST
    Observable<RechargeCenterListModel> getRechargeCenter(@Url String url);
}
