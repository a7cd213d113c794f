// Stand-in for the Qiniu streaming SDK: the encoder choice handed to MediaStreamingManager (nothing encodes here).
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
