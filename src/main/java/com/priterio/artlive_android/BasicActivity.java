/*
 * Base Activity that gives subclasses a white status bar, an error dialog through DialogUtil, a
 * check of a server reply's code, and helpers that swap a list with its empty or failure view by
 * changing visibility.
 */
package com.priterio.artlive_android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.utils.DialogUtil;

/**
 * Activity 基类：标题栏样式、错误提示框与列表状态切换
 */
public class BasicActivity extends AppCompatActivity {

    /**
     * 状态栏主题：白色状态栏，isLight为true时状态栏文字图标为深色（Android 6.0起）。
     */
    protected void setTitleTheme(Activity activity, boolean isLight) {
        // Below API 23 nothing changes, because dark status bar icons need that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            // Passing 0 clears every system UI flag on the decor view, not only the light status
            // bar flag.
            activity.getWindow().getDecorView().setSystemUiVisibility(isLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    //错误提示框
    public void show_error_Dialog(String title, String message) {
        DialogUtil.show_error_Dialog(title, message, this);
    }

    /**
     * 服务器返回成功(code == 0)时返回 true，否则以 title 提示服务器消息
     */
    public boolean showDialog(BasicSuccessModel model, String title) {
        // A null model counts as a failed request, for example with no network, and shows a fixed
        // network hint.
        if (null == model) {
            show_error_Dialog(title, "请检查网络");
            return false;
        }
        if (model.getCode() == 0) {
            return true;
        }
        show_error_Dialog(title, model.getMsg());
        return false;
    }

    /**
     * Only the space character counts; tabs and other whitespace don't, and a null str throws.
     */
    public boolean containSpace(String str) {
        return str.contains(" ");
    }

    public void emptyList(View emptyView, View list) {
        emptyView.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    public void datafillList(View emptyView, View list) {
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    public void faultList(View faultView, Button retryBtn, View list, View.OnClickListener retry) {
        faultView.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        retryBtn.setOnClickListener(retry);
    }

    public void faultDataFillList(View faultView, View list) {
        faultView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }
}
