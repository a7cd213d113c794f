/*
 * Measures a view with no size limit, so that its measured width and height match its content
 * before it is attached to a window.
 */
package com.priterio.artlive_android.customview;

import android.view.View;

public class CommonUtil {
    //测量未添加到窗口的View，之后getMeasuredWidth/getMeasuredHeight为内容的大小
    public static void measureWidthAndHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
