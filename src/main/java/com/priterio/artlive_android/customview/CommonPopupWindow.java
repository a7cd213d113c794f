/*
 * PopupWindow built through Builder that dims the host Activity while it is shown. create copies
 * the view, size, background level and animation style into a new window; showAtLocation applies
 * the level as the window alpha before showing, and dismiss sets the alpha back to 1.0 after
 * closing. The context must be an Activity, because the alpha is written to its window.
 */
package com.priterio.artlive_android.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗：由Builder创建，显示时按背景等级调暗页面，关闭时恢复
 */
public class CommonPopupWindow extends PopupWindow {
    private Context context;
    private float level = 1.0f;

    private CommonPopupWindow(Context context, View view, int width, int height) {
        // The final true makes the popup focusable; with the transparent background and outside
        // touch enabled below, a touch outside the popup dismisses it.
        super(view, width, height, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show path dims the page; showAsDropDown is not overridden and leaves the page
        // at full brightness.
        setWindowAlpha(level);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    //context须为Activity
    private void setWindowAlpha(float alpha) {
        // Any context that is not an Activity fails this cast with ClassCastException.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public static class Builder {
        private Context context;
        private View view;
        private int width;
        private int height;
        private float level = 1.0f;
        private int animationStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        //页面背景透明度，1.0为不变暗
        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public CommonPopupWindow create() {
            // Width, height and animationStyle stay 0 when their setters are never called.
            CommonPopupWindow popupWindow = new CommonPopupWindow(context, view, width, height);
            popupWindow.level = level;
            popupWindow.setAnimationStyle(animationStyle);
            return popupWindow;
        }
    }
}
