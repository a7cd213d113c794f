/*
 * Base Fragment with four helpers that swap a list with an empty view or a failure view by
 * toggling VISIBLE and GONE, the same way as the helpers in BasicActivity.
 */
package com.priterio.artlive_android;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

/**
 * 首页列表Fragment的基类：列表与空数据、加载失败视图之间的切换
 */
public class BasicFragment extends Fragment {

    //无数据：显示空视图，隐藏列表
    public void emptyList(View emptyView, View list) {
        emptyView.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    //加载失败：显示失败视图，隐藏列表，重试按钮执行retry
    public void faultList(View faultView, Button retryBtn, View list, View.OnClickListener retry) {
        faultView.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        // Each call replaces the retry button's previous listener, so only the latest retry runs.
        retryBtn.setOnClickListener(retry);
    }

    //有数据：隐藏空视图，显示列表
    public void datafillList(View emptyView, View list) {
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    //恢复：隐藏失败视图，显示列表
    public void faultDataFillList(View faultView, View list) {
        faultView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }
}
