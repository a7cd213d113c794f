/*
 * Builds the play/pause and speed bar from R.layout.media_controller and serves as the PLDroid
 * IMediaController. The player supplies its controls through setMediaPlayer and its container
 * through setAnchorView. Play/pause then drives those player controls directly, while the slower,
 * normal and faster buttons only call the page's listener.
 */
package com.priterio.artlive_android.shorvideo.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pili.pldroid.player.IMediaController;
import com.priterio.artlive_android.R;

/**
 * 播放器控制条：播放/暂停，以及慢速、正常、快速三档倍速。
 * 倍速只经 OnClickSpeedAdjustListener 交给页面，由页面设置播放器的速度。
 * 控制条没有快进和进度条，所以 useFastForward 与 disableProgressBar 只是接收下来。
 */
public class MediaController extends LinearLayout implements IMediaController {

    /**
     * Set by the player through setMediaPlayer; the play button reads it at the moment of each
     * tap.
     */
    private MediaPlayerControl mPlayer;
    /**
     * May be null, in which case the speed buttons do nothing.
     */
    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.media_controller_bg);
        // Inflated with this view as the root, so the layout's children become children of this
        // horizontal LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        findViewById(R.id.media_controller_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by the player's state at the moment of the tap: if it is playing it
                // pauses, otherwise it starts.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
        findViewById(R.id.media_controller_slower).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickSlower();
                }
            }
        });
        findViewById(R.id.media_controller_normal).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickNormal();
                }
            }
        });
        findViewById(R.id.media_controller_faster).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickFaster();
                }
            }
        });
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mOnClickSpeedAdjustListener = listener;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    //控制条贴在播放画面的底部
    @Override
    public void setAnchorView(View view) {
        ((ViewGroup) view).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }
}
