/*
 * Takes the same fields and returns the same model as IBillRecord, but posts them to a detail
 * endpoint.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.BillCenterListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IDetailRecord {
    @POST("/v1/m/record/detail")
    @FormUrlEncoded
    Observable<BillCenterListModel> load(@Field("loginUserId") int loginUserId, @Field("type") int type);
}
