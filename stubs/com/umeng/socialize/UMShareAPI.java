// Stand-in for Umeng's UMShareAPI (third-party sign-in): no QQ, Weibo or WeChat app is asked.
// getPlatformInfo reports, on the main thread, onStart and then onCancel: nobody signs in.
// Only a test may set, through setAnswer, the account map sign-in answers with (then the
// listener gets onStart and onComplete with a copy of it).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code of a profile request, as the listener receives it. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> answer;

    /** For tests only: the account map sign-in answers with from now on; null: sign-in is cancelled. */
    public static void setAnswer(Map<String, String> account) {
        answer = account;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here, while Umeng's UMShareAPI uses it to pass a platform app's answer back to the
     * waiting listener; nothing here waits on it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = answer == null ? null : new HashMap<>(answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account);
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }
}
