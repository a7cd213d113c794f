// Stand-in for baoyz's PullRefreshLayout: a container of one child (the content). While it is
// enabled, not refreshing and the content cannot scroll up, dragging down moves the content down
// by half the drag; released past the threshold (64dp) it starts refreshing and calls the
// OnRefreshListener, released before that it springs back. setRefreshing(true) from code shows the
// refreshing state without calling the listener; setRefreshing(false) ends it. The RefreshDrawable
// is drawn behind the content. No animations: the content jumps to its place.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int mTouchSlop;
    private final int mRefreshOffset;
    private RefreshDrawable mRefreshDrawable;
    private OnRefreshListener mListener;
    private int[] mColorSchemeColors;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private int mCurrentOffset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * No refresh type or colors are read from attrs and no drawable is set, so nothing is drawn
     * until setRefreshDrawable; the real layout reads these attributes and picks a built-in
     * RefreshDrawable.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        if (mRefreshDrawable != null) {
            mRefreshDrawable.setCallback(null);
        }
        mRefreshDrawable = drawable;
        drawable.setCallback(this);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        if (mColorSchemeColors != null) {
            drawable.setColorSchemeColors(mColorSchemeColors);
        }
        invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        mColorSchemeColors = colors;
        if (mRefreshDrawable != null) {
            mRefreshDrawable.setColorSchemeColors(colors);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows or ends the refreshing state; never calls the OnRefreshListener. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            moveContent(mRefreshOffset);
            if (mRefreshDrawable != null) {
                mRefreshDrawable.start();
            }
        } else {
            if (mRefreshDrawable != null) {
                mRefreshDrawable.stop();
            }
            moveContent(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContent(int offset) {
        int delta = offset - mCurrentOffset;
        mCurrentOffset = offset;
        View content = getContent();
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        if (mRefreshDrawable != null) {
            mRefreshDrawable.offsetTopAndBottom(delta);
            mRefreshDrawable.setPercent(Math.min(1f, offset / (float) mRefreshOffset));
        }
        invalidate();
    }

    private boolean canPull() {
        View content = getContent();
        return isEnabled() && !mRefreshing && content != null && !content.canScrollVertically(-1);
    }

    /**
     * Only the first pointer's Y is used; the real layout tracks the active pointer and hands it
     * over on ACTION_POINTER_UP.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialMotionY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged && !canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialMotionY;
                if (!mIsBeingDragged && dy > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    moveContent((int) Math.min(Math.max(dy * 0.5f, 0f), mRefreshOffset * 2f));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mCurrentOffset >= mRefreshOffset) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        moveContent(0);
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    moveContent(0);
                }
                return false;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContent();
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            int top = getPaddingTop() + mCurrentOffset;
            content.layout(getPaddingLeft(), top,
                    getPaddingLeft() + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (mRefreshDrawable != null) {
            mRefreshDrawable.setBounds(0, 0, r - l, b - t);
        }
    }

    /**
     * Drawn straight onto this layout's canvas; the real layout shows the drawable in an ImageView
     * child that it adds itself.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRefreshDrawable != null && (mCurrentOffset > 0 || mRefreshing)) {
            mRefreshDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mRefreshDrawable || super.verifyDrawable(who);
    }
}
