/*
 * Shared base for the publish screens. The user picks one attachment: audio from PublishAudioAty,
 * an image from the gallery, or a video from ShortVideoAty. Audio and images are uploaded with
 * PLShortVideoUploader using a token fetched at start, and mediaType and mediaPath are left for
 * the subclass to submit. Subclasses must call initMedia from onCreate before their own requests,
 * since it creates the CompositeDisposable that every request joins and onDestroy clears.
 * mediaPath stays empty while an upload is pending, which subclasses check before submitting; post
 * then sends the final form.
 */
package com.priterio.artlive_android.publish;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.globainterface.IGetUpLoadToken;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.GetUpLoadModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.ShortVideoAty;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 发布作业和老师辅导共用：录音（PublishAudioAty）或从相册选图片，上传到七牛，得到 mediaPath；
 * 视频由 ShortVideoAty 录制并上传，交回 mediaPath
 */
public abstract class PublishMediaBasicActivity extends BasicActivity implements PLUploadProgressListener, PLUploadResultListener {
    /**
     * Request codes that route onActivityResult; any other code whose result carries a data Uri is
     * handled like an image pick.
     */
    private static final int FOR_REQUEST_AUDIO = 1;
    private static final int FOR_REQUEST_IMAGE = 2;
    private static final int FOR_REQUEST_VIDEO = 3;
    protected CompositeDisposable compositeDisposable;
    //"音频"、"图片"、"视频"，未选择时为 null
    protected String mediaType;
    //上传完成后的 key，上传中为空
    protected String mediaPath = "";
    /**
     * Length text from the audio recorder; it is empty for images and video and is shown between
     * the type and the upload state.
     */
    private String mediaTime = "";
    /**
     * Null until loadToken answers; a failed request leaves it null, because onError does nothing.
     */
    private String uploadToken;
    private PLShortVideoUploader uploader;
    private TextView mediaTv;

    protected void initMedia(TextView mediaTv) {
        this.mediaTv = mediaTv;
        compositeDisposable = new CompositeDisposable();
        // One uploader per screen, with this activity as both progress and result listener, so the
        // video-named callbacks below also fire for audio and images.
        uploader = new PLShortVideoUploader(getApplicationContext(), new PLUploadSetting());
        uploader.setUploadProgressListener(this);
        uploader.setUploadResultListener(this);
        loadToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * 发布：成功后关闭界面，否则 button 恢复可点
     */
    protected void post(Observable<BasicSuccessModel> request, final View button, final String fault) {
        // The caller disables button before calling; every outcome except success turns it back
        // on.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        // showDialog judges the answer and is given fault as well; only a true
                        // result closes the screen.
                        if (showDialog(value, fault)) {
                            finish();
                        } else {
                            button.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setEnabled(true);
                        show_error_Dialog(fault, "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void requestMedia(String type) {
        if (TextUtils.equals(type, "音频")) {
            startActivityForResult(new Intent(this, PublishAudioAty.class), FOR_REQUEST_AUDIO);
        } else if (TextUtils.equals(type, "图片")) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FOR_REQUEST_IMAGE);
        } else {
            // Any type other than the two literals, including 视频, opens the recorder, which
            // receives the upload token and uploads by itself.
            startActivityForResult(new Intent(this, ShortVideoAty.class).putExtra("upload_token", uploadToken), FOR_REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the previous attachment as it was.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }
        String file;
        if (requestCode == FOR_REQUEST_VIDEO) {
            //录制页已上传
            mediaType = "视频";
            mediaTime = "";
            mediaPath = data.getStringExtra("video_key");
            showMedia();
            return;
        } else if (requestCode == FOR_REQUEST_AUDIO) {
            mediaType = "音频";
            file = data.getStringExtra("audio_key");
            mediaTime = data.getStringExtra("media_time");
        } else if (data.getData() != null) {
            mediaType = "图片";
            file = getFilePathFromContentUri(data.getData());
            mediaTime = "";
        } else {
            return;
        }
        // The path stays empty until the upload answers, which blocks submitting meanwhile.
        mediaPath = "";
        showMedia();
        uploader.startUpload(file, uploadToken);
    }

    //通过Uri返回文件路径
    private String getFilePathFromContentUri(Uri uri) {
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Null when the Uri matches no row; the cursor is closed in both cases before returning.
        String filePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
        cursor.close();
        return filePath;
    }

    private void showMedia() {
        if (mediaType == null) {
            mediaTv.setText("");
        } else {
            // For example, audio with media_time "15" still uploading shows "音频 15 上传中"; an
            // uploaded image shows "图片  已上传", with two spaces because mediaTime is empty.
            mediaTv.setText(String.format("%s %s %s", mediaType, mediaTime == null ? "" : mediaTime,
                    TextUtils.isEmpty(mediaPath) ? "上传中" : "已上传"));
        }
    }

    //获取上传凭证
    private void loadToken() {
        HttpHelp.baseHttpRequest(this, "https://www.service-host.example/union/").create(IGetUpLoadToken.class)
                .getUpLoadToken("/v1/m/qiniu/getUploadToken")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUpLoadModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GetUpLoadModel upLoadModel) {
                        if (upLoadModel != null && upLoadModel.getData() != null) {
                            // Only a complete answer sets the token; a partial one keeps the
                            // previous value.
                            uploadToken = upLoadModel.getData().getToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onUploadProgress(String s, double v) {

    }

    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        // optString returns an empty string when the answer has no key, which keeps the attachment
        // shown as uploading and submitting blocked.
        mediaPath = jsonObject.optString("key");
        showMedia();
    }

    @Override
    public void onUploadVideoFailed(int i, String s) {
        // Dropping mediaType turns the form back into one without an attachment, so the failed
        // file no longer blocks submitting.
        mediaType = null;
        mediaPath = "";
        showMedia();
        show_error_Dialog("上传失败", "请重试");
    }
}
