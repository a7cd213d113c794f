// Stand-in for the Qiniu short video SDK: upload progress (0 to 1) of PLShortVideoUploader, on the main thread.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
