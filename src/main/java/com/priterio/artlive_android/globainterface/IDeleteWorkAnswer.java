/*
 * Deletes one work answer by its numeric id through a form-encoded POST.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BasicSuccessModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IDeleteWorkAnswer {
    @FormUrlEncoded
    @POST("/v1/m/user/my/deleteAnswer")
    Observable<BasicSuccessModel> deleteWorkAnswer(@Field("id") int id);
}
