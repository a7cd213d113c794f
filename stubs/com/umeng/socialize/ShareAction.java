// Stand-in for Umeng's ShareAction: nothing is launched or sent. share() reports to the callback,
// if one is set, on the main thread: onStart and then onCancel. Only a test may make shares
// succeed, through setAnswer (then onStart and onResult). lastShared tells tests what was shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static boolean shared;

    /** For tests only: true makes every share from now on succeed; false: shares are cancelled. */
    public static void setAnswer(boolean succeeds) {
        shared = succeeds;
    }

    private static ShareAction last;

    /** For tests only: the last share() made, or null. */
    public static ShareAction lastShared() {
        return last;
    }

    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    public void share() {
        last = this;
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final boolean succeeds = shared;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (succeeds) {
                    listener.onResult(target);
                } else {
                    // This stub never calls onError, while Umeng's ShareAction reports failed
                    // shares through onError.
                    listener.onCancel(target);
                }
            }
        });
    }
}
