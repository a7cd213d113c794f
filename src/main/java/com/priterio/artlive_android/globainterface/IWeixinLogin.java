/*
 * WeChat counterpart of IWeiboLogin: it sends the same profile fields and gets a
 * CheckUserLoginModel reply, but identifies the account by both unionid and openid instead of
 * sinaUid.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CheckUserLoginModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWeixinLogin {
    /**
     * sex is a primitive int, so it is always sent; String fields left null are dropped from the
     * form body.
     */
    @FormUrlEncoded
    @POST("/v1/m/user/login/wechat")
    Observable<CheckUserLoginModel> postUserData(@Field("nickname") String nickname, @Field("sex") int sex, @Field("photo") String photo, @Field("unionid") String unionid, @Field("openid") String openid, @Field("country") String country, @Field("city") String city, @Field("province") String province, @Field("mobile") String mobile, @Field("psw") String psw);
}
