/*
 * ViewPager subclass that only passes both standard constructors through and changes no paging
 * behaviour.
 */
package com.priterio.artlive_android.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 收藏页的ViewPager，滑动速度由FixedSpeedScroller设定
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
