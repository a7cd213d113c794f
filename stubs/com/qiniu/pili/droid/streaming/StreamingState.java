// Stand-in for the Qiniu streaming SDK: the states MediaStreamingManager reports to its StreamingStateChangedListener.
package com.qiniu.pili.droid.streaming;

/**
 * Qiniu's StreamingState has more values, such as PREPARING and CONNECTING, which this stub
 * neither has nor reports.
 */
public enum StreamingState {
    READY,
    STREAMING,
    SHUTDOWN,
    IOERROR
}
