/*
 * Keeps a full-screen activity's content above the soft keyboard by resizing the content view
 * itself. Call AndroidWorkaround first to capture the content frame's first child and its layout
 * params, then setListener. After that, every global layout pass compares the visible window frame
 * with the root height and shrinks or restores the child.
 */
package com.priterio.artlive_android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时，adjustResize不起作用：按可见区域调整内容视图的高度
 */
public class AndroidBugWorkaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    //取得页面的内容视图及其布局参数
    public void AndroidWorkaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    //布局变化时重新计算高度
    public void setListener() {
        // AndroidWorkaround must run first; until then mChildOfContent is null.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    /**
     * 可见高度变化时：键盘占去超过四分之一屏高，内容高度设为可见高度，否则恢复为整屏高度。
     */
    public void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a 1920 px root with a 1100 px visible frame gives a difference of 820,
            // which is above 480, so the height becomes 1100. A 1850 px frame, where only the
            // status bar is hidden, gives 70 and restores 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
