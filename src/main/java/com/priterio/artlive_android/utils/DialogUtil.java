/*
 * Shows a modal alert with one OK button that only dismisses it. The activity must still be
 * running for the dialog to show.
 */
package com.priterio.artlive_android.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示框
 */
public class DialogUtil {
    //错误提示框：标题、内容和一个确定按钮
    public static void show_error_Dialog(String title, String msg, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
