/*
 * Collects a name, a major, a description and one uploaded photo, then submits them as a
 * verification request for the logged-in user. onCreate fetches an upload token. Tapping the photo
 * area checks permission and opens the gallery. onActivityResult turns the picked content URI into
 * a file path, shows the image and uploads it with that token. The upload callbacks swap the
 * picker for a progress bar and store the returned key in mediaPath. Submit is refused until all
 * three texts and mediaPath are non-empty, and a successful submission closes this screen and
 * opens ApprovedUserHintAty.
 */
package com.priterio.artlive_android.user_ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IGetUpLoadToken;
import com.priterio.artlive_android.globainterface.IPostApproveTeacher;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.GetUpLoadModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.PlayImageActivity;
import com.priterio.artlive_android.utils.PermissionChecker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import org.json.JSONObject;

/*
* 认证用户信息
* */
public class ApproveUserAty extends BasicActivity implements PLUploadProgressListener, PLUploadResultListener {
    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private final static int FOR_REQUEST_IMAGE = 1;

    @ViewInject(R.id.approve_user_aty_input)
    private EditText approve_user_aty_input;//内容

    @ViewInject(R.id.approve_user_aty_majors)
    private EditText approve_user_aty_majors;//专业

    @ViewInject(R.id.approve_user_aty_name)
    private EditText approve_user_aty_name;//姓名

    @ViewInject(R.id.approve_user_aty_post_idcard)
    private LinearLayout approve_user_aty_post_idcard;//上传照片

    @ViewInject(R.id.approve_user_aty_post_btn)
    private Button approve_user_aty_post_btn;

    @ViewInject(R.id.approve_user_aty_genghuan_group)
    private LinearLayout approve_user_aty_genghuan_group;//显示照片之下的所有东西

    @ViewInject(R.id.approve_user_aty_progressBar)
    private ProgressBar approve_user_aty_progressBar;

    @ViewInject(R.id.approve_user_aty_genghuan_btn)
    private LinearLayout approve_user_aty_genghuan_btn;//更换

    @ViewInject(R.id.approve_user_aty_show_idcard)
    private ImageView approve_user_aty_show_idcard;//显示照片

    private String name;
    private String majors;
    private String content;
    private Context context;
    private CompositeDisposable compositeDisposable;

    private PLShortVideoUploader mVideoUploadManager;
    /**
     * Set by loadContent once the token reply arrives. startUpload receives whatever this field
     * holds at pick time.
     */
    private String uploadToken;//上传图片的
    /**
     * Submit stays blocked while this is null or empty. resetAddGruop clears it and a successful
     * upload fills it.
     */
    private String mediaPath;//返回的照片url
    /**
     * Local file path of the picked image, used for the preview and the full-screen viewer.
     */
    private String showMediaPath;//显示照片的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_user_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the token and submit requests so their callbacks cannot reach destroyed views.
        compositeDisposable.clear();
    }
    @OnClick({R.id.approve_user_aty_back, R.id.approve_user_aty_post_btn,R.id.approve_user_aty_post_idcard,R.id.approve_user_aty_genghuan_btn,R.id.approve_user_aty_show_idcard})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.approve_user_aty_back:
                this.finish();
                break;
            case R.id.approve_user_aty_post_btn:
                // The fields are read at click time. Each empty check returns silently and leaves
                // the button enabled.
                name = approve_user_aty_name.getText().toString();
                majors = approve_user_aty_majors.getText().toString();
                content = approve_user_aty_input.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (TextUtils.isEmpty(majors)) {
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (TextUtils.isEmpty(mediaPath)) {
                    return;
                }
                // Stays disabled until a postData callback re-enables it, which prevents duplicate
                // submissions.
                approve_user_aty_post_btn.setEnabled(false);
                postData();
                break;
            case R.id.approve_user_aty_post_idcard:
                // On API 23 and above, the gallery opens only when the permission check passes.
                if (isPermissionOK()) {
                    requestImage();
                }
                break;
            case R.id.approve_user_aty_show_idcard:
                // Opens the picked image full-screen from its local path.
                PlayImageActivity.start((Activity) context, showMediaPath);
                break;
            case R.id.approve_user_aty_genghuan_btn:
                resetAddGruop();
                break;
        }
    }


    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        //初始化配置信息
        PLUploadSetting setting = new PLUploadSetting();
        //初始化上传管理器
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        // The activity receives both the progress and the result callbacks itself, which is why it
        // implements both uploader listener interfaces.
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);
    }

    private void initView() {

    }

    private void resetAddGruop(){
        // Clearing both paths blocks submit until a new upload finishes. Showing the picker again
        // with both views enabled lets the user choose another image.
        showMediaPath = "";
        mediaPath = "";
        approve_user_aty_post_idcard.setVisibility(View.VISIBLE);
        approve_user_aty_genghuan_group.setVisibility(View.GONE);
        approve_user_aty_show_idcard.setVisibility(View.GONE);
        approve_user_aty_show_idcard.setEnabled(true);
        approve_user_aty_post_idcard.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with a different result code and is ignored.
        if (RESULT_OK == resultCode) {//已选择图片
            switch (requestCode) {
                case FOR_REQUEST_IMAGE:
                    if (data != null && data.getData() != null) {
                        // Null means the URI yielded no readable file path (no cursor, no DATA
                        // column or no row), so no upload is started.
                        showMediaPath = getFilePathFromContentUri(data.getData(), context.getContentResolver());//显示图片
                        if (showMediaPath == null) {
                            show_error_Dialog("上传失败", "无法读取图片");
                            break;
                        }
                        // Each call queries the resolver again for the same path. The preview and
                        // the uploader both get the local file. The picker is then disabled so a
                        // second upload cannot start while this one runs.
                        HttpHelp.glideLoad(context, approve_user_aty_show_idcard, getFilePathFromContentUri(data.getData(), context.getContentResolver()), R.mipmap.home_master_viewpagr_normal);
                        approve_user_aty_show_idcard.setVisibility(View.VISIBLE);
                        mVideoUploadManager.startUpload(getFilePathFromContentUri(data.getData(), context.getContentResolver()), uploadToken);
                        approve_user_aty_post_idcard.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void requestImage() {
        Intent imageintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imageintent, FOR_REQUEST_IMAGE);
    }


    //通过Uri返回文件路径，读不到时返回null
    public String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
        // Asks the resolver for the DATA column alone and returns the first row's value. A null
        // cursor, a missing column (index -1) or an empty result all give null. The cursor is
        // closed on every path that opened it.
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if (cursor.moveToFirst() && columnIndex >= 0) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * 打开相册时判断权限 Android 6.0 开始的动态权限，这里进行版本判断
     */
    private boolean isPermissionOK() {
        boolean isPermitted = true;
        PermissionChecker checker = new PermissionChecker(this);
        // Runtime permissions begin at API 23 (M), so older devices pass without asking
        // PermissionChecker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!checker.checkPermission()) {
            isPermitted = false;
        }
        return isPermitted;
    }

    private void postData() {
        // Sends the stored user id, the three texts, the uploaded key and a fixed label as one
        // request.
        Retrofit retrofit = HttpHelp.baseHttpRequest(context, "https://www.service-host.example/union/");//第一步
        retrofit.create(IPostApproveTeacher.class)
                .postApproveTeacher(HttpHelp.getUserId(context), name, majors, content, mediaPath, "认证")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {//第二步
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel basicSuccessModel) {
                        // Re-enabled first, so a rejected reply lets the user try again. The
                        // screen closes and the hint page opens only when showDialog returns true.
                        approve_user_aty_post_btn.setEnabled(true);
                        if (showDialog(basicSuccessModel, "认证失败")) {
                            finish();
                            startActivity(new Intent(context, ApprovedUserHintAty.class));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        approve_user_aty_post_btn.setEnabled(true);
                        show_error_Dialog("认证失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //获取上传凭证
    private void loadContent() {
        // Called once, from onCreate. The token it stores is what onActivityResult later passes to
        // startUpload.
        Retrofit retrofit = HttpHelp.baseHttpRequest(context, "https://www.service-host.example/union/");//第一步
        retrofit.create(IGetUpLoadToken.class)
                .getUpLoadToken("/v1/m/qiniu/getUploadToken")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUpLoadModel>() {//第二步
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GetUpLoadModel upLoadModel) {
                        // Only a non-null response replaces the token; a failed request leaves it
                        // unset and says so.
                        if (null != upLoadModel) {
                            uploadToken = upLoadModel.getData().getToken();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // uploadToken keeps its previous value here, which is null on the first
                        // load.
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onUploadProgress(String s, double v) {
        // Progress hides the picker and shows the group holding the progress bar and change
        // button.
        approve_user_aty_post_idcard.setVisibility(View.GONE);
        approve_user_aty_genghuan_group.setVisibility(View.VISIBLE);
        // Scales v by 100 and truncates: v = 0.375 sets the bar to 37.
        approve_user_aty_progressBar.setProgress((int) (100 * v));
    }

    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        try {//上传完成
            // The change button is shown before the key is read. If the JSON lacks "key",
            // getString throws, the exception is only printed, and mediaPath keeps its old value.
            approve_user_aty_genghuan_btn.setVisibility(View.VISIBLE);
            mediaPath = jsonObject.getString("key");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUploadVideoFailed(int i, String s) {
        // Re-enables the picker control. mediaPath is not touched, so submit still needs a
        // successful upload.
        approve_user_aty_post_idcard.setEnabled(true);
    }

}
