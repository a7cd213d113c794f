// Stand-in for the Qiniu streaming SDK: stream statistics callback. The stand-in sends nothing and never calls it.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
