/*
 * Applies the app's centre zoom animation to the activity switch that was started just before this
 * call.
 */
package com.priterio.artlive_android.utils;

import android.app.Activity;

import com.priterio.artlive_android.R;

/**
 * 页面切换动画
 */
public class AtyAnim {
    //新页面从中间放大进入，在startActivity之后调用
    public static void centUp(Activity activity) {
        activity.overridePendingTransition(R.anim.aty_cent_up_in, R.anim.aty_cent_up_out);
    }
}
