/*
 * Checks four runtime permissions and requests only those not yet granted. The system delivers the
 * answer to the activity's own onRequestPermissionsResult, which must pass it on here so that a
 * refusal shows a hint.
 */
package com.priterio.artlive_android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查（Android 6.0起由调用方判断版本后使用）：相机、录音、存储、电话状态
 */
public class PermissionChecker {
    /**
     * Lets onRequestPermissionsResult ignore answers to the activity's other permission requests.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    private Activity mActivity;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    //全部已授予返回true；否则申请缺少的权限并返回false
    public boolean checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // False means the request is pending, not refused; the caller learns the outcome only from
        // the result callback.
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        return false;
    }

    //有权限被拒绝时提示
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // Shows one toast however many permissions were refused. An empty result array, as when
        // the dialog is interrupted, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mActivity, "请在设置中开启所需权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
