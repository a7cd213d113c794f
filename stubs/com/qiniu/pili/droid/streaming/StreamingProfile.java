// Stand-in for the Qiniu streaming SDK: the stream profile (qualities, encoding size level and orientation, publish URL);
// a holder that MediaStreamingManager reads the publish URL from.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    public enum ENCODING_ORIENTATION {
        PORT,
        LAND
    }

    /** Stream statistics; the stand-in sends nothing, so none are made. */
    public static class StreamStatus {
    }

    public static class VideoEncodingSize {
        public final int width;
        public final int height;

        public VideoEncodingSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Encoded picture heights by encoding size level 0 to 4. */
    private static final int[] LEVEL_HEIGHTS = {240, 360, 480, 720, 1080};

    private int videoQuality;
    private int audioQuality;
    private int encodingSizeLevel;
    private EncoderRCModes encoderRCMode;
    private ENCODING_ORIENTATION encodingOrientation;
    private String publishUrl;

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
        return this;
    }

    /** Throws when the address is not a URI. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url != null) {
            new URI(url);
        }
        this.publishUrl = url;
        return this;
    }

    String getPublishUrl() {
        return publishUrl;
    }

    /** The encoded picture size of the encoding size level, landscape, in the given aspect ratio. */
    public VideoEncodingSize getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        int height = LEVEL_HEIGHTS[Math.max(0, Math.min(encodingSizeLevel, LEVEL_HEIGHTS.length - 1))];
        return new VideoEncodingSize(height * 16 / 9, height);
    }
}
