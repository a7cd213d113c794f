/*
 * Uploads a list of prebuilt MultipartBody.Part items in one multipart POST and returns an
 * UpLoadImgModel; because @Part has no name here, each part must already carry its own form-data
 * name.
 */
package com.priterio.artlive_android.globainterface;

import com.priterio.artlive_android.model.UpLoadImgModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IUploadImg {
   //注意这里的@Part
     @Multipart
      @POST("/v1/m/qiniu/qiniuUpload")
      Observable<UpLoadImgModel> uploadImg(@Part List<MultipartBody.Part> files);

}
