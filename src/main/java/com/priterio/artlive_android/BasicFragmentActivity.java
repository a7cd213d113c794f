package com.priterio.artlive_android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 承载Fragment页面的基类
 */
public class BasicFragmentActivity extends FragmentActivity {

    /**
     * 状态栏主题：白色状态栏，isLight为true时状态栏文字图标为深色（Android 6.0起）。
     */
    protected void setTitleTheme(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(isLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }
}
