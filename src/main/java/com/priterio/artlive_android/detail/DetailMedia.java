/*
 * Opens the media of a detail page by worksType: images and videos go to full-screen activities
 * with an enter animation, and audio plays on one MediaPlayer held here. An audio tap while a
 * player exists stops it instead of starting another, and stop releases the player and clears the
 * field. Any other worksType does nothing.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.priterio.artlive_android.shorvideo.ImageDetailActivity;
import com.priterio.artlive_android.shorvideo.VideoDetailActivity;
import com.priterio.artlive_android.utils.AtyAnim;

import java.io.IOException;

/**
 * The media of a work or post detail: 图片、视频全屏查看，音频在本页播放（再点停止）
 */
class DetailMedia {
    private MediaPlayer mediaPlayer;

    void open(Activity activity, String worksType, String path) {
        if (TextUtils.equals(worksType, "图片")) {
            ImageDetailActivity.start(activity, path);
            AtyAnim.centUp(activity);
        } else if (TextUtils.equals(worksType, "视频")) {
            VideoDetailActivity.start(activity, path);
            AtyAnim.centUp(activity);
        } else if (TextUtils.equals(worksType, "音频")) {
            // Toggle: while a player exists, the tap only stops playback, even when path is
            // different.
            if (mediaPlayer != null) {
                stop();
                return;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Preparing is asynchronous and playback starts in onPrepared, so a slow stream
                // doesn't block the UI thread.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Clearing the field lets the next audio tap create a fresh player.
            mediaPlayer = null;
        }
    }
}
