// Stand-in for the Qiniu short video SDK: the upload result of PLShortVideoUploader, on the main thread; on success
// the JSONObject holds the stored file's "key".
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {
    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int statusCode, String error);
}
