/*
 * Sends a GET to a full URL chosen by the caller, passes the key as an Authorization query
 * parameter, and emits the response body as a String.
 */
package com.priterio.artlive_android.globainterface;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IAFrist {

    @GET()
    Observable<String> getMajorimg(@Url String url, @Query("Authorization") String key);
}
