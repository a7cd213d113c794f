/*
 * Retrofit GET to a caller-supplied URL, decoded as PreferenceListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.PreferenceListModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * There are no fields, so any query must already be in the url string.
 */
public interface IPreference {
    //获取专业数据
    @GET
    Observable<PreferenceListModel> getMajorList(@Url String url);
}
