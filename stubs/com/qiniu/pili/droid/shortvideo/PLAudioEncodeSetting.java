// Stand-in for the Qiniu short video SDK: the audio encoding settings handed to PLShortVideoRecorder.prepare (defaults only).
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
