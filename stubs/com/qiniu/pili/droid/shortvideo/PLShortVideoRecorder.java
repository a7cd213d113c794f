// Stand-in for the Qiniu short video SDK: PLShortVideoRecorder without camera, microphone or encoder. After prepare,
// resume() reports onReady; beginSection/endSection report the start and stop of a section and
// the section's elapsed time; concatSections writes an empty file at the record setting's file
// path and reports its success (or failure when the file cannot be written). The camera has no
// exposure compensation. All callbacks are posted to the main thread; none after destroy().
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PLShortVideoRecorder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PLRecordStateListener stateListener;
    private PLRecordSetting recordSetting;
    private boolean ready;
    private boolean recording;
    private boolean destroyed;
    private long sectionStart;
    private long totalDuration;
    private int sectionCount;

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    public boolean prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                           PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                           PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
        // This only keeps the record setting; the SDK sets up the preview, camera, microphone and
        // encoders from these settings here.
        return true;
    }

    public void resume() {
        if (recordSetting == null || destroyed) {
            return;
        }
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onReady();
            }
        });
    }

    public void pause() {
        ready = false;
        recording = false;
    }

    public void destroy() {
        pause();
        destroyed = true;
    }

    public boolean beginSection() {
        if (!ready || recording) {
            return false;
        }
        recording = true;
        sectionStart = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onRecordStarted();
            }
        });
        return true;
    }

    public boolean endSection() {
        if (!recording) {
            return false;
        }
        recording = false;
        final long duration = SystemClock.elapsedRealtime() - sectionStart;
        // No maximum is checked, so onRecordCompleted never fires in this stub, while the SDK ends
        // recording once the record setting's maximum duration is reached.
        totalDuration += duration;
        sectionCount++;
        final long total = totalDuration;
        final int count = sectionCount;
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onRecordStopped();
                stateListener.onSectionIncreased(duration, total, count);
            }
        });
        return true;
    }

    public boolean switchCamera() {
        // Nothing changes in this stub, while the SDK switches between the front and back camera.
        return true;
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    public int getMinExposureCompensation() {
        return 0;
    }

    public void setExposureCompensation(int value) {
    }

    public void concatSections(final PLVideoSaveListener listener) {
        final String path = recordSetting.getVideoFilepath();
        boolean written;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            new FileOutputStream(file).close();
            written = true;
        } catch (IOException e) {
            written = false;
        }
        final boolean saved = written;
        post(new Runnable() {
            @Override
            public void run() {
                if (saved) {
                    listener.onSaveVideoSuccess(path);
                } else {
                    listener.onSaveVideoFailed(-1);
                }
            }
        });
    }

    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.run();
                }
            }
        });
    }
}
