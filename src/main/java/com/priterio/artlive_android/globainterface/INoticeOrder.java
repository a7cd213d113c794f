/*
 * Retrofit form POST that creates a course order and returns CourseOrderModel.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.CourseOrderModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface INoticeOrder {
    /**
     * The course id goes out under the key id. The double price is turned into text with
     * Double.toString, so 9.9 is sent as "9.9" and 12345678.0 as "1.2345678E7".
     */
    @POST("/v1/m/order/save/course")
    @FormUrlEncoded
    Observable<CourseOrderModel> postOrder(@Field("buyerId") int buyerId,
                                           @Field("sellerId") int sellerId,
                                           @Field("id") int courseId,
                                           @Field("price") double price);

}
