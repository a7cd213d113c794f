/*
 * Draws PullRefreshLayout's indicator as an arc. While the user pulls, setPercent lengthens the
 * arc and offsetTopAndBottom moves it down. After start, a main-thread runnable turns a fixed
 * 270-degree arc until stop. Each change invalidates the drawable so it is redrawn.
 */
package com.priterio.artlive_android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baoyz.widget.PullRefreshLayout;
import com.baoyz.widget.RefreshDrawable;
import com.priterio.artlive_android.R;

/**
 * 下拉刷新的指示：下拉时圆弧随进度变长，刷新时圆弧旋转，画在内容上方露出的空白中间
 */
public class CustomDrawable extends RefreshDrawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mRadius;
    private int mOffset;
    private float mPercent;
    private float mAngle;
    private boolean mRunning;

    /**
     * Turns 12 degrees every 16 ms, about one frame, so a full turn takes 30 steps, roughly half a
     * second. It reposts itself until stop removes it.
     */
    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            mAngle = (mAngle + 12) % 360;
            invalidateSelf();
            mHandler.postDelayed(this, 16);
        }
    };

    public CustomDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 10 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setColor(context.getResources().getColor(R.color.refresh_spinner));
    }

    @Override
    public void setPercent(float percent) {
        mPercent = percent;
        invalidateSelf();
    }

    //调用方在这里传的是颜色资源id而不是颜色值，圆弧使用自己的颜色
    @Override
    public void setColorSchemeColors(int[] colorSchemeColors) {
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Offsets arrive as deltas and are summed, so mOffset is the total distance the content
        // has moved.
        mOffset += offset;
        invalidateSelf();
    }

    @Override
    public void start() {
        mRunning = true;
        // Removing the runnable first keeps repeated start calls from running two spin loops at
        // double speed.
        mHandler.removeCallbacks(mSpin);
        mHandler.post(mSpin);
    }

    @Override
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mSpin);
        mAngle = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        // Half the accumulated offset puts the centre halfway down the gap uncovered above the
        // content. At a 120 px offset the arc sits 60 px below the top.
        float cy = getBounds().top + mOffset / 2f;
        mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        float sweep = mRunning ? 270 : 270 * mPercent;
        // Canvas angles start at three o'clock, so subtracting 90 starts the arc at twelve. At
        // percent 0.5 the arc sweeps 135 degrees.
        canvas.drawArc(mOval, mAngle - 90, sweep, false, mPaint);
    }
}
