/*
 * Plays one video URL, passed as the "path" extra, with the buffering spinner attached. Unlike the
 * replay screen, it sets no AVOptions and no MediaController, so the player runs on its defaults
 * with no control bar.
 */
package com.priterio.artlive_android.shorvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

/**
 * 全屏播放网络视频，离开页面暂停，关闭时停止
 */
public class VideoDetailActivity extends BasicActivity {

    @ViewInject(R.id.video_detail_activity_video)
    private PLVideoTextureView mVideoView;
    @ViewInject(R.id.video_detail_activity_load)
    private ProgressBar video_detail_activity_load;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);
        ViewUtils.inject(this);
        setTitleTheme(this, false);
        mVideoView.setBufferingIndicator(video_detail_activity_load);
        // Only sets the source; playback begins in onResume.
        mVideoView.setVideoPath(getIntent().getStringExtra("path"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also resumes playback after the activity returns from onPause.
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
        // Releases the player once the activity is gone.
        mVideoView.stopPlayback();
    }

    @OnClick({R.id.video_detail_activity_cancle})
    public void onClick(View view) {
        finish();
    }
}
