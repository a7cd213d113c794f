/*
 * Records front-camera video in sections with the short-video SDK, merges the sections, uploads
 * the merged file and returns the stored key to the caller. init builds camera, encoding, beauty
 * and record settings, prepares the recorder on the GLSurfaceView and makes this activity the
 * listener for recording, saving and upload events. Control runs from the buttons to
 * onSectionIncreased, which merges; the save callback starts the upload with the Intent's token,
 * and onUploadVideoSuccess sets RESULT_OK and finishes. The recorder follows the activity
 * lifecycle, and the exposure slider is built once the recorder reports ready.
 */
package com.priterio.artlive_android.shorvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.data.Constant;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class ShortVideoAty extends BasicActivity implements PLRecordStateListener, PLVideoSaveListener, PLUploadProgressListener, PLUploadResultListener {
    @ViewInject(R.id.shortvideo_aty_video)
    private GLSurfaceView glSurfaceView;
    @ViewInject(R.id.adjust_brightness)
    private SeekBar mAdjustBrightnessSeekBar;
    @ViewInject(R.id.short_time)
    private SeekBar bar;

    private PLRecordSetting recordSetting;
    private PLShortVideoRecorder mShortVideoRecorder;
    private PLShortVideoUploader mVideoUploadManager;
    private String uploadToken;//编辑页传入的上传凭证


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvideo_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        requestPermissions(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recorder exists by now because onCreate calls init before the first onResume.
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the recorder that init created and prepared.
        mShortVideoRecorder.destroy();
    }

    private void init() {
        // getStringExtra yields null when the caller sent no token; the value is used only later,
        // in startUpload.
        uploadToken = getIntent().getStringExtra("upload_token");
        mShortVideoRecorder = new PLShortVideoRecorder();
        // Registered before prepare so that every state callback, including onReady, reaches this
        // activity.
        mShortVideoRecorder.setRecordStateListener(this);
        //PLCameraSetting该类用于指定相机的一些参数，如分辨率、画面质量、摄像头等
        PLCameraSetting cameraSetting = new PLCameraSetting();
        //选择前置摄像头
        cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
        //选择4:3的视频比列
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3);
        //选择视频质量480p
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P);

        //PLMicrophoneSetting 该类用于指定麦克风硬件参数
        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        //PLVideoEncodeSetting编码质量
        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1);
        // 1024 * 1000 gives 1,024,000, about 1 Mbps, paired with the 30 fps set below.
        videoEncodeSetting.setEncodingBitrate(1024 * 1000);
        videoEncodeSetting.setEncodingFps(30);

        //PLAudioEncodeSetting音频质量
        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();

        //PLFaceBeautySetting对人脸美颜效果的调整值
        PLFaceBeautySetting faceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        //PLRecordSetting视频录制的设置
        recordSetting = new PLRecordSetting();
        // 10 * 1000L is 10,000 ms, so recording is capped at ten seconds.
        recordSetting.setMaxRecordDuration(10 * 1000L);
        recordSetting.setVideoCacheDir(Constant.VIDEO_STORAGE_DIR);
        // The directory and file name are joined as plain strings, so the file lands inside the
        // directory only if the constant ends with a path separator.
        recordSetting.setVideoFilepath(Constant.VIDEO_STORAGE_DIR + "record.mp4");

        //prepare准备
        mShortVideoRecorder.prepare(glSurfaceView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, faceBeautySetting, recordSetting);

        // Upload uses default settings, and both its progress and result listeners are this
        // activity, so onUploadVideoSuccess and onUploadVideoFailed finish the pipeline that
        // onSaveVideoSuccess starts.
        PLUploadSetting uploadSetting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(this, uploadSetting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
    }

    @OnClick({R.id.short_start, R.id.short_end, R.id.short_rp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.short_start:
                // 开始拍摄
                boolean status = mShortVideoRecorder.beginSection();
                if (!status) {
                    Log.d("TAG", "录制错误");
                }
                // 状态返回 true 表示开启录制片段成功，若返回 false 则说明录制初始化有问题，请 debug 日志
                break;
            case R.id.short_end:
                // 结束拍摄
                mShortVideoRecorder.endSection();
                break;
            case R.id.short_rp:
                // 切换摄像头，前置变后置，后置变前置
                Log.d("TAG", "onClick:mShortVideoRecorder ");
                mShortVideoRecorder.switchCamera();
                break;
            default:
                break;
        }
    }


    @Override
    public void onReady() {
        // refreshSeekBar changes views, and Android allows view changes only on the main thread,
        // so the work is posted there instead of running in the callback's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSeekBar();
            }
        });
    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onDurationTooShort() {

    }

    @Override
    public void onRecordStarted() {
    }

    @Override
    public void onRecordStopped() {
    }

    @Override
    public void onSectionIncreased(long l, long l1, int i) {
        Log.d("RoundedImageView", "onSectionIncreased: l" + l + "......l1" + l1 + "..... i" + i);
        // Each time a section is added, the sections are concatenated with this activity as save
        // listener, so the merged result arrives in onSaveVideoSuccess and from there goes to
        // upload.
        mShortVideoRecorder.concatSections(this);
    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {
    }

    @Override
    public void onRecordCompleted() {
    }


    //权限申请
    private void requestPermissions(Context context) {
        // requestEach emits one Permission result for each of the five listed permissions.
        RxPermissions rxPermission = new RxPermissions((Activity) context);
        rxPermission
                .requestEach(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                        }
                    }
                });

    }

    /**
     * Reads the camera's exposure compensation range and maps it onto a seek bar that starts at
     * zero, since SeekBar progress cannot go below 0 while the minimum compensation may be
     * negative.
     */
    private void refreshSeekBar() {
        final int maxExposureCompensation = mShortVideoRecorder.getMaxExposureCompensation();
        final int minExposureCompensation = mShortVideoRecorder.getMinExposureCompensation();

        boolean enableSeekBar = true;
        //当最大曝光补偿值和最小曝光补偿值都为0时
        if (maxExposureCompensation == 0 && minExposureCompensation == 0) {
            // A 0 to 0 range means no compensation is available, so the panel is hidden and the
            // listener is cleared.
            enableSeekBar = false;
        }

        findViewById(R.id.brightness_panel).setVisibility(enableSeekBar ? View.VISIBLE : View.GONE);

        mAdjustBrightnessSeekBar
                .setOnSeekBarChangeListener(!enableSeekBar ? null : new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is shifted by the minimum: with min -4 and max 4, progress 1
                        // sets -3, progress 4 sets 0, and progress 6 takes the else branch and
                        // sets 2; both branches give progress plus min whenever min is zero or
                        // negative.
                        if (progress <= Math.abs(minExposureCompensation)) {
                            mShortVideoRecorder.setExposureCompensation(minExposureCompensation + progress);
                        } else {
                            mShortVideoRecorder.setExposureCompensation(progress - Math.abs(minExposureCompensation));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        // The bar spans |min| + max steps, 8 for -4 to 4, and starts at |min| so the initial
        // compensation is 0.
        mAdjustBrightnessSeekBar.setMax(Math.abs(minExposureCompensation) + maxExposureCompensation);
        mAdjustBrightnessSeekBar.setProgress(Math.abs(minExposureCompensation));
    }


    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    public void onSaveVideoSuccess(String filePath) {
        // filePath is the path of the merged file, and the upload starts as soon as each save succeeds.
        mVideoUploadManager.startUpload(filePath, uploadToken);
    }

    @Override
    public void onSaveVideoFailed(int i) {

    }

    @Override
    public void onSaveVideoCanceled() {

    }

    @Override
    public void onProgressUpdate(float v) {

    }


    @Override
    public void onUploadProgress(String s, double v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    @Override
    public void onUploadVideoSuccess(JSONObject response) {
        try {
            String videoUrl = "http://videos.sample-cdn.example/" + response.toString();
            Log.d("TAG", "文件上传成功: " + videoUrl);
            //上传成功：把 key 交回编辑页
            setResult(RESULT_OK, new Intent().putExtra("video_key", response.optString("key")));
            // The result set just above reaches the caller once this activity finishes; optString
            // yields an empty string if the response lacks "key".
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "onUploadVideoSuccess: " + e);
        }
    }

    @Override
    public void onUploadVideoFailed(int code, String error) {
        // Failure is only logged, so the screen stays open with no result set.
        Log.d("TAG", "onUploadVideoFailed: " + error);
    }
}
