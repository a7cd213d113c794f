package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.GiftListModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播间礼物列表和自己的星豆余额
 */
public interface IGiftList {
    /**
     * A null loginUserId is left out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/m/record/bean/gift/list")
    Observable<GiftListModel> getGiftList(@Field("loginUserId") Integer loginUserId);
}
