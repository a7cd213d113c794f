/*
 * Records microphone audio while the record button is held and hands the file back to the calling
 * screen. A press starts a MediaRecorder writing a timestamped .amr file and a one-second Timer
 * whose ticks reach the Handler as message 1. The handler grows the elapsed count, updates the
 * clock text and stops at the five-minute cap. Lifting the finger posts message 2 after 300 ms to
 * stop recording. The accept button returns the file path and formatted duration as the activity
 * result, and the play button replays the file through RecordPlayer.
 */
package com.priterio.artlive_android.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.utils.PermissionChecker;
import com.priterio.artlive_android.utils.RecordPlayer;
import com.priterio.artlive_android.utils.TimeShift;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发布音频页面
 * 按下开始录制，抬起停止录制
 */

public class PublishAudioAty extends BasicActivity {

    // 当前的时间
    @ViewInject(R.id.publish_audio_time_tv)
    private TextView textView;

    @ViewInject(R.id.publish_audio_hint_tv)
    private TextView publish_audio_hint_tv;
    //录制按钮
    @ViewInject(R.id.publish_audio_btn)
    private ImageView publish_audio_btn;


    //试听部分变量
    @ViewInject(R.id.publish_audio_audiook_btn)
    private Button publish_audio_audiook_btn;
    @ViewInject(R.id.publish_audio_play)
    private Button mConcatBtn;

    /**
     * Created anew by each startRecording and cancelled in stopRecording; a cancelled Timer cannot
     * be rescheduled, so a fresh one is built for every recording.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Counted from timer ticks rather than read from the recorder; reset to 0 on each press and
     * reported as the clip length when the recording is accepted.
     */
    private int timerFlag = 0; // 已录制的毫秒数

    /**
     * Non-null only while a recording runs; stopRecording and the start-failure paths null it so a
     * later stop call skips the recorder.
     */
    private MediaRecorder mediaRecorder;
    private File recordFile;
    private RecordPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_audio_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    /**
     * 计时与停止录制的消息处理
     */
    private Handler handler = new Handler() {
        // Message 1 is a timer tick and message 2 the delayed stop after the finger lifts; both
        // arrive on the main thread, so they can update the views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Checked before incrementing, so the tick that would pass 300000 ms stops the
                    // recording instead and the counter never exceeds the cap.
                    if (timerFlag == AUDIO_TIME) {
                        publish_audio_hint_tv.setText(AUDIO_HINT);
                        stopRecording();


                    } else {
                        // The timer fires first with no delay, so the tick that arrives right at
                        // the press already counts 1000 ms.
                        timerFlag+=1000; // 累计录制时长
                        //设置显示时间
                        textView.setText(TimeShift.getAudioTime(timerFlag));
                        // Short clips cannot be accepted: ticks give 1000, 2000, 3000, so the
                        // button turns on at the third tick, about two seconds into recording.
                        if (timerFlag >= 3000) {
                            publish_audio_audiook_btn.setEnabled(true);
                        } else {
                            publish_audio_audiook_btn.setEnabled(false);
                        }
                    }
                    break;
                }
                // If the cap already stopped the recording, this second stopRecording only resets
                // the button state, since the recorder is already null.
                case 2:

                    stopRecording();
                    publish_audio_hint_tv.setText(AUDIO_HINT);
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // player stays null until the first play press, so there is nothing to stop before then.
        if (player != null) {
            player.stopPalyer();
            player.cancelPalyer();
        }
    }

    //停止录制的时长
    private static final int AUDIO_TIME = 5 * 60 * 1000;
    //说明文字
    private static final String AUDIO_HINT = "按住录音最多可录制5分钟";
    private static final String AUDIO_RECORDING = "录制中";

    private void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new MediaRecorder().setAudioSource(MediaRecorder.AudioSource.MIC);
        }

    }

    private void initView() {
        publish_audio_btn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指按下时
                    case MotionEvent.ACTION_DOWN: {
                        // Without permission the press does nothing: no recorder or timer starts
                        // and the hint text is left as it was.
                        if (isPermissionOK()) {
                            startRecording();
                            publish_audio_btn.setActivated(true);
                            publish_audio_hint_tv.setText(AUDIO_RECORDING);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // The stop goes through the same handler that receives timer ticks, so it
                        // is processed in order with them.
                        handler.sendEmptyMessageDelayed(2, 300);
                        break;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.publish_audio_aty_title_cancle, R.id.publish_audio_audiook_btn, R.id.publish_audio_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_audio_aty_title_cancle: {
                finish();
                break;
            }
            // Only a file that exists on disk is returned; the caller gets the path under
            // "audio_key" and the clock text under "media_time".
            case R.id.publish_audio_audiook_btn: {
                if (recordFile != null && recordFile.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("audio_key", recordFile.getPath());
                    intent.putExtra("media_time", TimeShift.getAudioTime(timerFlag));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case R.id.publish_audio_play: {
                playRecording();
                break;
            }
        }
    }


    /**
     * 验证是否已授予所需权限
     *
     * @return ok-返回true, 如果有权限
     */
    private boolean isPermissionOK() {
        PermissionChecker mPermissionChecker = new PermissionChecker(PublishAudioAty.this);
        // Below Android 6.0 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mPermissionChecker.checkPermission()) {
            return true;
        } else {
            return false;
        }
    }

    private void startRecording() {
        // Stop playback first so it does not overlap the new recording, and release a recording
        // still running from a press whose delayed stop has not come yet.
        stopplayer();
        stopRecording();
        // The current time in milliseconds is part of the name, so each press writes a new file in
        // the DCIM folder of external storage rather than overwriting the last one.
        recordFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "xyxy" + System.currentTimeMillis() + "_audio.amr");
        timerFlag = 0;
        // The setters follow the order MediaRecorder requires: source, then output format, then
        // encoding settings and output file, then prepare and start.
        mediaRecorder = new MediaRecorder();
        // 设置录音的声音来源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录制的声音的输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // 设置声音编码的格式（录音的质量）
        mediaRecorder.setAudioSamplingRate(8000);
        mediaRecorder.setAudioEncodingBitRate(2);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // 开始计时
            timer = new Timer(true);
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // TimerTask runs on the timer's background thread, so it only posts a message and
            // leaves the view updates to the handler.
            timer.schedule(task, 0, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A recorder that never started cannot be stopped; release it so stopRecording skips it.
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void stopRecording() {
        publish_audio_btn.setActivated(false);
        // Cancelling first means no further tick is scheduled for this recording once the recorder
        // is stopped.
        if (timer != null && task != null) {
            timer.cancel();
            task.cancel();
        }
        // stop() is only valid on a started recorder, which is why the start-failure paths release
        // and null it beforehand.
        if (recordFile != null && mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.reset();   // You can reuse the object by going back to setAudioSource() step
            mediaRecorder.release(); // Now the object cannot be reused
            mediaRecorder = null;
        }
    }

    private void playRecording() {
        if (player == null) {
            player = new RecordPlayer(this);

        }
        // Any playback in progress is cancelled first, so pressing play again restarts the clip
        // rather than overlapping it.
        stopplayer();
        player.playRecordFile(recordFile,null);
    }

    private void pauseplayer() {
        player.pausePalyer();
    }

    private void stopplayer() {
        if (player != null)
            player.cancelPalyer();
    }
}
