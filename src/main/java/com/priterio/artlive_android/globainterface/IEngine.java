/*
 * Loads banner data from a JSON file whose name depends on an item count.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BannerModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IEngine {

    /**
     * The path has no leading slash, so it resolves against the base URL. With itemCount 3 the
     * request asks for 3gift_listitem.json, and the Call must be executed or enqueued.
     */
    @GET("{itemCount}gift_listitem.json")
    Call<BannerModel> fetchItemsWithItemCount(@Path("itemCount") int itemCount);



}
