// Stand-in for the Qiniu streaming SDK: MediaStreamingManager without camera, encoder or network: it sends and draws
// nothing. Its states are reported to the StreamingStateChangedListener on the main thread:
// resume() after prepare reports READY; startStreaming() once READY with a publish URL in the
// profile reports STREAMING; stopStreaming() while streaming reports SHUTDOWN. pause() stops
// without a report; nothing is reported after destroy(). The session, status, audio, preview and
// surface callbacks are never called. No zoom.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MediaStreamingManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private boolean prepared;
    private boolean ready;
    private boolean streaming;
    private boolean destroyed;

    /**
     * Context, view and codec type are ignored here, while Qiniu's manager draws the camera
     * preview into the GLSurfaceView it is given.
     */
    public MediaStreamingManager(Context context, GLSurfaceView glSurfaceView, AVCodecType codecType) {
    }

    public synchronized boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        this.profile = profile;
        prepared = true;
        return true;
    }

    /**
     * Does nothing here, while Qiniu's manager turns the chosen filter, such as beauty, on or off
     * in the preview.
     */
    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE filterType) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public synchronized void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public synchronized boolean resume() {
        if (!prepared || destroyed) {
            return false;
        }
        ready = true;
        report(StreamingState.READY);
        return true;
    }

    public synchronized void pause() {
        ready = false;
        streaming = false;
    }

    public synchronized void destroy() {
        pause();
        destroyed = true;
    }

    /** May be called off the main thread. */
    public synchronized boolean startStreaming() {
        if (!ready || profile == null || TextUtils.isEmpty(profile.getPublishUrl())) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            report(StreamingState.STREAMING);
        }
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public void setZoomValue(int zoom) {
    }

    /**
     * Always returns true and changes nothing, as there is no camera; Qiniu's manager switches the
     * preview to the camera asked for.
     */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return true;
    }

    public void notifyActivityOrientationChanged() {
    }

    private void report(final StreamingState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaStreamingManager.this) {
                    if (destroyed) {
                        return;
                    }
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            }
        });
    }
}
