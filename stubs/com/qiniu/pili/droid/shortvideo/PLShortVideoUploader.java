// Stand-in for the Qiniu short video SDK: PLShortVideoUploader as a small local upload service.
// startUpload copies the file, on a worker thread, into the folder "qiniu-uploads" under the
// system temp folder (java.io.tmpdir), stored under a new key (a random name keeping the file's
// extension); then it reports progress 1.0 and success with {"key": key}. Without a token, or
// when the file cannot be read, it reports failure instead. Callbacks come on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class PLShortVideoUploader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;

    /**
     * Context and setting are ignored in this stub; the SDK takes its upload options from the
     * setting.
     */
    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void startUpload(final String filePath, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any non-empty token passes here, while the Qiniu server checks the token and
                // rejects a bad one.
                if (TextUtils.isEmpty(token)) {
                    reportFailure(401, "no upload token");
                    return;
                }
                final String key;
                try {
                    key = store(filePath);
                } catch (IOException e) {
                    reportFailure(-1, "cannot read " + filePath + ": " + e.getMessage());
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressListener != null) {
                            progressListener.onUploadProgress(key, 1.0);
                        }
                        if (resultListener != null) {
                            try {
                                // Only the key is set; a default Qiniu upload response also
                                // carries the file's hash.
                                resultListener.onUploadVideoSuccess(new JSONObject().put("key", key));
                            } catch (JSONException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private static String store(String filePath) throws IOException {
        if (filePath == null) {
            throw new IOException("no file");
        }
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        String key = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
        File dir = new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = new FileOutputStream(new File(dir, key))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return key;
    }

    private void reportFailure(final int code, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onUploadVideoFailed(code, error);
                }
            }
        });
    }
}
