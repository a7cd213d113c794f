// Stand-in for PullRefreshLayout's RefreshDrawable: the base of the refresh indicator a
// PullRefreshLayout draws above its content. The layout calls setPercent with the pull progress
// (0 at rest, 1 at the refresh threshold), offsetTopAndBottom with each change of the content's
// offset in pixels (positive = down), start/stop around a refresh, and draw with the drawable's
// bounds set to the whole layout. Subclasses draw and animate; invalidateSelf() redraws the layout.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class RefreshDrawable extends Drawable implements Animatable {

    /**
     * Both arguments are ignored; the real RefreshDrawable keeps the layout and offers
     * getRefreshLayout and getContext.
     */
    public RefreshDrawable(Context context, PullRefreshLayout layout) {
    }

    public abstract void setPercent(float percent);

    public abstract void setColorSchemeColors(int[] colorSchemeColors);

    public abstract void offsetTopAndBottom(int offset);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
