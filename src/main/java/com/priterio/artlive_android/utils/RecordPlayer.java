/*
 * Plays a recorded file through a MediaPlayer kept in a field. Pause, stop and release act on the
 * player from the latest playRecordFile call.
 */
package com.priterio.artlive_android.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * 录音文件的播放
 */
public class RecordPlayer {
    private Context context;
    private MediaPlayer mediaPlayer;

    public RecordPlayer(Context context) {
        this.context = context;
    }

    //播放录音文件，播完时回调listener（可为null）；没有文件时不播放
    public void playRecordFile(File file, MediaPlayer.OnCompletionListener listener) {
        if (file == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(listener);
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous and blocks the caller until the local file is ready. An
            // IOException is only printed, and nothing plays.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //暂停
    public void pausePalyer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    //停止
    public void stopPalyer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    //释放播放器
    public void cancelPalyer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field makes later pause, stop or release calls do nothing until another
            // file is played.
            mediaPlayer = null;
        }
    }
}
