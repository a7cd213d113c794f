/*
 * GLSurfaceView for a camera preview that turns touches into two callbacks: a single tap, and a
 * zoom factor kept between 0 and 1. Every touch goes to both a ScaleGestureDetector and a
 * GestureDetector, and each result is passed to the one Listener set through setListener.
 */
package com.priterio.artlive_android.customview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 直播相机预览：单击和双指缩放交给Listener
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        //factor从0（不缩放）到1（最大缩放）
        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Running zoom total across pinches; it lasts for the life of the view, so a new pinch
     * continues from the last value.
     */
    private float mZoomFactor = 0f;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mListener != null && mListener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 双指张开放大、捏合缩小，累计值限制在0..1
                mZoomFactor = Math.max(0f, Math.min(1f, mZoomFactor + detector.getScaleFactor() - 1f));
                // For example, at 0.2 a step with scale factor 1.1 gives 0.3, and a step with 0.7
                // gives -0.1, which is clamped to 0; with no listener the event is reported as
                // unhandled.
                return mListener != null && mListener.onZoomValueChanged(mZoomFactor);
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, including the second
        // finger's events.
        return true;
    }
}
