/*
 * Retrofit form POST that loads one order detail by oid and courseType as MyIndentDetailModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.MyIndentDetailModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMyIndentDetail {
    /**
     * A null courseType is dropped from the form, while the int oid is always sent.
     */
    @POST("/v1/m/user/my/orders/detail")
    @FormUrlEncoded
    Observable<MyIndentDetailModel> getIndentDetail(@Field("oid") int oid,
                                                   @Field("courseType") String courseType);

}
