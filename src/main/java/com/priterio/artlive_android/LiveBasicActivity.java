package com.priterio.artlive_android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.priterio.artlive_android.utils.DialogUtil;

/**
 * 直播页面（发起直播、观看直播）的基类。AppCompat：子页面使用v7的AlertDialog。
 */
public class LiveBasicActivity extends AppCompatActivity {

    /**
     * 状态栏主题：白色状态栏，isLight为true时状态栏文字图标为深色（Android 6.0起）。
     */
    protected void setTitleTheme(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(isLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    //错误提示框
    public void show_error_Dialog(String title, String message) {
        DialogUtil.show_error_Dialog(title, message, this);
    }
}
