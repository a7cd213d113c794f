// Stand-in for the Qiniu streaming SDK: receives MediaStreamingManager's state changes, on the main thread.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
