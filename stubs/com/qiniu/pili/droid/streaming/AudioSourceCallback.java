// Stand-in for the Qiniu streaming SDK: microphone data callback. The stand-in records nothing and never calls it.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long tsInNanoTime, boolean isEof);
}
