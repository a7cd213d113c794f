/*
 * POSTs to a full URL chosen by the caller and emits the sort options for the feed.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.HomeValuableSortListModel;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IHomeValuableSortList {

    @POST
    Observable<HomeValuableSortListModel> getSortList(@Url String url);
}
