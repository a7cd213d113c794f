/*
 * Scroller that makes every scroll last mDuration, which is 300 ms.
 */
package com.priterio.artlive_android.customview;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定时长的滚动，替换ViewPager的mScroller
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 300;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so long and short page moves both take the same 300
        // ms.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
