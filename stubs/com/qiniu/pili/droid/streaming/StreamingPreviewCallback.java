// Stand-in for the Qiniu streaming SDK: camera frame callback. The stand-in has no camera and never calls it.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
