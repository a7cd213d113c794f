/*
 * Posts an orderNo to the initPayParam endpoint and parses the reply as a WeiXinPayParamsModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.WeiXinPayParamsModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWeiXinPayParams {
    @FormUrlEncoded
    @POST("/v1/m/wechat/initPayParam")
    Observable<WeiXinPayParamsModel> getWeiXinPay(@Field("orderNo") String orderNo);
}
