// Stand-in for the Qiniu short video SDK: the recording settings; the recorder saves to the file path named here.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    private long maxRecordDuration;
    private String videoCacheDir;
    private String videoFilepath;

    /**
     * This is kept but never enforced here, unlike the SDK, which stops recording at this total.
     */
    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        this.maxRecordDuration = durationMs;
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String dir) {
        this.videoCacheDir = dir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        this.videoFilepath = path;
        return this;
    }

    String getVideoFilepath() {
        return videoFilepath;
    }
}
