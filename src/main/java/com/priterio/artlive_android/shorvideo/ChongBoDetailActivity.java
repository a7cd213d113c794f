/*
 * Plays one replay URL, passed in as the "replay_url" extra, in a PLVideoTextureView with the
 * custom MediaController as its control bar. onCreate sets up the buffering spinner, the player
 * options, the controller and the path. Playback starts in onResume, pauses in onPause and stops
 * in onDestroy. Speed taps on the controller come back through mOnClickSpeedAdjustListener, which
 * sets the rate on the video view.
 */
package com.priterio.artlive_android.shorvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.shorvideo.customview.MediaController;

/**
 * 直播回放：播放回放地址，控制条可暂停与调倍速（与观看直播相同的速度值）
 */
public class ChongBoDetailActivity extends BasicActivity {

    @ViewInject(R.id.chongbo_detail_activity_video)
    private PLVideoTextureView mVideoView;
    @ViewInject(R.id.chongbo_detail_activity_load)
    private ProgressBar chongbo_detail_activity_load;

    public static void start(Activity activity, String replayUrl) {
        Intent intent = new Intent(activity, ChongBoDetailActivity.class);
        intent.putExtra("replay_url", replayUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so the display timeout does not cut off
        // a long replay.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.chongbo_detail_activity);
        ViewUtils.inject(this);
        setTitleTheme(this, false);
        mVideoView.setBufferingIndicator(chongbo_detail_activity_load);
        AVOptions avOptions = new AVOptions();
        // Sets the player's "timeout" option to 10 * 1000; the options take effect only once
        // setAVOptions applies them below.
        avOptions.setInteger("timeout", 10 * 1000);
        avOptions.setInteger("mediacodec", 0);
        mVideoView.setAVOptions(avOptions);
        MediaController mediaController = new MediaController(this, false, true);
        // The listener field is filled by its initializer when the activity is constructed, so it
        // is already non-null here.
        mediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mediaController);
        // This only sets the source. Playback waits for start in onResume, which always follows
        // onCreate.
        mVideoView.setVideoPath(getIntent().getStringExtra("replay_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed. The pause in onPause alone leaves it
        // holding the stream.
        mVideoView.stopPlayback();
    }

    @OnClick({R.id.chongbo_detail_activity_cancle})
    public void onClick(View view) {
        finish();
    }

    // numerator * 65536 + denominator: 1/1 is 65537, 2/1 is 131073, 1/2 is 65538
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(65538);
        }
    };
}
