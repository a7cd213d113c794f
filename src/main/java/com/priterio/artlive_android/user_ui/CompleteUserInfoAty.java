/*
 * Collects nickname, password, sex and an optional avatar for a new account, then submits them to
 * one of four registration requests chosen by the login type in the intent. A third-party profile,
 * when supplied, pre-fills the form. Choosing an avatar is a chain of steps: fetch an upload
 * token, open the gallery, resolve the picked image to a file path, upload it with
 * PLShortVideoUploader, and store the returned key in photo. The submit button is disabled while
 * an upload or submission runs and is re-enabled by the upload callbacks and the request observer.
 * Every request is tracked in compositeDisposable and cleared on destroy.
 */
package com.priterio.artlive_android.user_ui;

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
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.StackActivity;
import com.priterio.artlive_android.globainterface.IGetUpLoadToken;
import com.priterio.artlive_android.globainterface.IQQLogin;
import com.priterio.artlive_android.globainterface.ISaveCompleteuser;
import com.priterio.artlive_android.globainterface.IWeiboLogin;
import com.priterio.artlive_android.globainterface.IWeixinLogin;
import com.priterio.artlive_android.model.CheckUserLoginModel;
import com.priterio.artlive_android.model.GetUpLoadModel;
import com.priterio.artlive_android.model.QQLoginModel;
import com.priterio.artlive_android.model.SignInAccountModel;
import com.priterio.artlive_android.model.WeiXinLoginModel;
import com.priterio.artlive_android.model.WeiboLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.PermissionChecker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.io.Serializable;

/*
 * 完善用户资料：手机注册(4)或第三方登录绑定手机后(1微信 2qq 3微博)，填写昵称、头像、密码、性别；
 * 第三方账号的地区随登录请求一并提交
 * 成功后保存用户ID，进入专业选择，并关闭登录注册栈
 */
public class CompleteUserInfoAty extends StackActivity implements PLUploadResultListener {
    /**
     * This request code ties the gallery pick started in loadToken to its result in
     * onActivityResult.
     */
    private final static int FOR_REQUEST_IMAGE = 1;

    @ViewInject(R.id.complete_userinfo_aty_photo)
    private ImageView photo_img;
    @ViewInject(R.id.complete_userinfo_aty_nickname_et)
    private EditText nickname_et;
    @ViewInject(R.id.complete_userinfo_aty_pass_et)
    private EditText pass_et;
    @ViewInject(R.id.complete_userinfo_aty_sex_group)
    private RadioGroup sex_group;
    @ViewInject(R.id.complete_userinfo_aty_post_btn)
    private Button post_btn;

    private Context context;
    private CompositeDisposable compositeDisposable;
    private PLShortVideoUploader uploader;
    /**
     * Filled in by loadToken just before the gallery opens, then handed to startUpload.
     */
    private String uploadToken;//上传图片的
    /**
     * For a third-party sign-in this first holds the account's icon URL. That URL is submitted as
     * it is unless a newly picked picture replaces it.
     */
    private String photo;//上传后的头像key，未上传时为null

    /**
     * Any other value, including the default 0 when no extras arrive, takes the phone-registration
     * branch in postData.
     */
    private int typeInt;//1微信 2qq 3微博 4手机注册
    /**
     * postData casts this to the model class that matches typeInt, so the caller must pass the
     * model type that fits the login type.
     */
    private Serializable object;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_userinfo_aty);
        // Injection has to run after setContentView and before init, because init writes into the
        // injected views.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        // The screen is registered with the StackActivity list here and removed again in
        // onDestroy.
        addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes any pending token or submit request, so no callback touches the views
        // after the screen is gone.
        compositeDisposable.clear();
        removeActivity(this);
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing key gives 0, which means phone registration.
            typeInt = bundle.getInt("approve_login", 0);
            object = bundle.getSerializable("approve_model");
            mobile = bundle.getString("mobile");
        }
        //第三方账号：表单先填入其昵称、头像、性别，仍可修改
        if (object instanceof SignInAccountModel) {
            SignInAccountModel account = (SignInAccountModel) object;
            nickname_et.setText(account.getName());
            // The icon URL stands in for an uploaded key until the user picks a picture.
            photo = account.getIconurl();
            HttpHelp.glideLoadC(context, photo_img, photo, R.mipmap.user_head_portrait);
            // Any gender other than exactly "女", including null, selects the male button.
            sex_group.check("女".equals(account.getGender()) ? R.id.complete_userinfo_aty_woman : R.id.complete_userinfo_aty_man);
        }
        // The uploader reports back to this activity through onUploadVideoSuccess and
        // onUploadVideoFailed.
        uploader = new PLShortVideoUploader(getApplicationContext(), new PLUploadSetting());
        uploader.setUploadResultListener(this);
    }

    @OnClick({R.id.complete_userinfo_aty_cancle, R.id.complete_userinfo_aty_photo, R.id.complete_userinfo_aty_post_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_userinfo_aty_cancle:
                finish();
                break;
            case R.id.complete_userinfo_aty_photo:
                // Below Android M no runtime check is made. Otherwise a false result from
                // checkPermission makes this tap do nothing here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || new PermissionChecker(this).checkPermission()) {
                    loadToken();
                }
                break;
            case R.id.complete_userinfo_aty_post_btn:
                String nickname = nickname_et.getText().toString();
                String psw = pass_et.getText().toString();
                // An empty nickname or password stops the submit without any message.
                if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(psw)) return;
                // For example, "abc 12" fails because of the space, "abc12" fails on length 5, and
                // "abcdef" passes.
                if (containSpace(psw) || psw.length() < 6) {
                    show_error_Dialog("密码错误", "密码不能包含空格,不能小于六位");
                    return;
                }
                // The button stays disabled until the request ends, so repeated taps cannot send
                // duplicate registrations. Both onNext and onError re-enable it.
                post_btn.setEnabled(false);
                // Sex is coded 2 for the woman button and 1 for anything else, including no
                // selection.
                postData(nickname, psw, sex_group.getCheckedRadioButtonId() == R.id.complete_userinfo_aty_woman ? 2 : 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content Uri, is ignored and leaves the previous
        // avatar and key unchanged.
        if (RESULT_OK == resultCode && FOR_REQUEST_IMAGE == requestCode && data != null && data.getData() != null) {
            String path = getFilePathFromContentUri(data.getData());
            if (path == null) {
                show_error_Dialog("上传失败", "无法读取图片");
                return;
            }
            HttpHelp.glideLoadC(context, photo_img, path, R.mipmap.user_head_portrait);
            // The old key or icon URL is dropped before the upload starts. If the upload fails, no
            // photo is submitted rather than the previous one.
            photo = null;
            //上传完成前不能提交
            post_btn.setEnabled(false);
            // The upload uses the token that loadToken fetched just before the gallery opened.
            uploader.startUpload(path, uploadToken);
        }
    }

    //通过Uri返回文件路径，读不到时返回null
    private String getFilePathFromContentUri(Uri uri) {
        // Only the DATA column is requested, because it holds the file path the uploader needs.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        // Null is returned when the cursor has no rows or lacks the DATA column, and
        // onActivityResult shows an error in that case.
        String filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        return filePath;
    }

    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        // The key from the upload response becomes the submitted photo, and the button that
        // onActivityResult disabled is enabled again.
        photo = jsonObject.optString("key");
        post_btn.setEnabled(true);
    }

    @Override
    public void onUploadVideoFailed(int i, String s) {
        // After a failed upload, registration can still go ahead without an avatar, and the user
        // may also pick again.
        photo = null;
        post_btn.setEnabled(true);
    }

    /*
     * 按登录类型提交资料，四个接口都返回 CheckUserLoginModel
     */
    private void postData(String nickname, String psw, int sex) {
        Observable<CheckUserLoginModel> observable;
        // Each branch casts object to the model for its type. A model of the wrong class throws
        // ClassCastException at that cast.
        if (1 == typeInt) {//微信
            WeiXinLoginModel model = (WeiXinLoginModel) object;
            // The third-party requests also send the region fields from the login model, together
            // with the phone number and password.
            observable = HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IWeixinLogin.class)
                    .postUserData(nickname, sex, photo, model.getUnionid(), model.getOpenid(), model.getCountry(), model.getCity(), model.getProvince(), mobile, psw);
        } else if (2 == typeInt) {//QQ
            QQLoginModel model = (QQLoginModel) object;
            observable = HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IQQLogin.class)
                    .postUserData(nickname, sex, photo, model.getUid(), model.getCountry(), model.getCity(), model.getProvince(), mobile, psw);
        } else if (3 == typeInt) {//微博
            WeiboLoginModel model = (WeiboLoginModel) object;
            observable = HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IWeiboLogin.class)
                    .postUserData(nickname, sex, photo, model.getUid(), model.getCountry(), model.getCity(), model.getProvince(), mobile, psw);
        } else {//手机注册
            // Phone registration sends no region and takes sex as its last argument.
            observable = HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(ISaveCompleteuser.class)
                    .postCompleteuser(nickname, photo, mobile, psw, sex);
        }
        // The request runs on the io scheduler, and results arrive on the main thread, where the
        // views are updated.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckUserLoginModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CheckUserLoginModel m) {
                        post_btn.setEnabled(true);
                        if (m == null) {
                            show_error_Dialog("注册失败", "请检查网络");
                        } else if (showDialog(m, "注册失败")) {
                            // The numeric id is turned into a string by concatenation before it is
                            // saved.
                            HttpHelp.saveId(context, m.getData().getId() + "");
                            //选择专业院校，登录注册页面全部关闭
                            startActivity(new Intent(context, UserMajorSelectAty.class));
                            // The next screen is started before cancelActivity runs, so the app
                            // always has a screen to show.
                            cancelActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        post_btn.setEnabled(true);
                        show_error_Dialog("注册失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取上传凭证，取到后打开相册
    private void loadToken() {
        HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IGetUpLoadToken.class)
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
                        // A null model is dropped silently. The gallery does not open and no error
                        // is shown.
                        if (null != upLoadModel) {
                            uploadToken = upLoadModel.getData().getToken();
                            // The gallery opens only after a token is stored, so the upload
                            // started in onActivityResult has one to use.
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FOR_REQUEST_IMAGE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("上传失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
