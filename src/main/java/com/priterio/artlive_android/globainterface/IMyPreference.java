/*
 * Retrofit form POST that fetches the logged-in user's preference list as PreferenceListModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.PreferenceListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Returns the same PreferenceListModel as IPreference, which uses a GET to a caller-given URL
 * instead.
 */
public interface IMyPreference {
    //获取专业数据
    @POST("/v1/m/user/my/preference")
    @FormUrlEncoded
    Observable<PreferenceListModel> getMajorList(@Field("loginUserId") int loginId);
}
