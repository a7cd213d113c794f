/*
 * Edits the user's profile. Current values are loaded into the form on creation. Picking a gallery
 * image previews it and uploads it at once; intro and details are edited in MultiLineAty through
 * activity results. Saving posts every field and closes on success. The fields photo and images
 * carry server values from load to save. photo is overwritten only when an upload succeeds, so a
 * save made before the upload answers submits the previous address. All requests register in
 * compositeDisposable, which is cleared in onDestroy.
 */
package com.priterio.artlive_android.user_child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IPostUserInfo;
import com.priterio.artlive_android.globainterface.IUploadImg;
import com.priterio.artlive_android.globainterface.IUserInfo;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.UpLoadImgModel;
import com.priterio.artlive_android.model.UserInfoModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.PermissionChecker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑资料：头像、昵称、姓名、性别、生日、所在地、简介、详细介绍
 */
public class UserInfoAty extends BasicActivity {
    /**
     * Request codes let onActivityResult tell apart the image pick and the two text editors; they
     * must stay distinct.
     */
    private final static int FOR_REQUEST_IMAGE = 1;
    private final static int FOR_REQUEST_INTRO = 2;
    private final static int FOR_REQUEST_DETAILS = 3;
    /**
     * Sent as "input_maxl" only when the details text is edited.
     */
    private final static int DETAILS_MAXL = 200;
    private static final String BASE = "https://www.app.example/union/";

    @ViewInject(R.id.user_info_aty_photo)
    private ImageView photo_img;
    @ViewInject(R.id.user_info_aty_nickname)
    private EditText nickname_et;
    @ViewInject(R.id.user_info_aty_realname)
    private EditText realname_et;
    @ViewInject(R.id.user_info_aty_sex)
    private RadioGroup sex_group;
    @ViewInject(R.id.user_info_aty_birthday)
    private EditText birthday_et;
    @ViewInject(R.id.user_info_aty_address)
    private EditText address_et;
    @ViewInject(R.id.user_info_aty_intro)
    private TextView intro_tv;
    @ViewInject(R.id.user_info_aty_details)
    private TextView details_tv;

    private Context context;
    private CompositeDisposable compositeDisposable;
    private String photo;//头像地址（上传后为新地址）
    private String images;//原样提交

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoAty.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        context = this;
        compositeDisposable = new CompositeDisposable();
        // The load runs after injection and after the container exists, since its onSubscribe adds
        // to compositeDisposable.
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @OnClick({R.id.user_info_aty_cancle, R.id.user_info_aty_savebtn, R.id.user_info_aty_photo,
            R.id.user_info_aty_intro, R.id.user_info_aty_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_aty_cancle:
                finish();
                break;
            case R.id.user_info_aty_savebtn:
                postContent();
                break;
            case R.id.user_info_aty_photo:
                // Below Android 6.0 permissions are granted at install, so the picker opens
                // directly. From 6.0 on it opens only when checkPermission returns true; if it
                // returns false, this tap does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || new PermissionChecker(this).checkPermission()) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FOR_REQUEST_IMAGE);
                }
                break;
            case R.id.user_info_aty_intro:
                // No "input_maxl": MultiLineAty's default of 15 characters fits a one-line intro.
                Intent introIntent = new Intent(context, MultiLineAty.class);
                introIntent.putExtra("input_text", intro_tv.getText().toString());
                startActivityForResult(introIntent, FOR_REQUEST_INTRO);
                break;
            case R.id.user_info_aty_details:
                Intent detailsIntent = new Intent(context, MultiLineAty.class);
                detailsIntent.putExtra("input_text", details_tv.getText().toString());
                // Only the details editor gets an explicit limit.
                detailsIntent.putExtra("input_maxl", DETAILS_MAXL);
                startActivityForResult(detailsIntent, FOR_REQUEST_DETAILS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit, or a result without data, is ignored and the field keeps its
        // value.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }
        switch (requestCode) {
            case FOR_REQUEST_IMAGE:
                if (data.getData() != null) {
                    // The picked image is previewed from its local Uri before the upload starts.
                    // If the upload then fails, the preview still shows the new picture while
                    // photo keeps the old address.
                    HttpHelp.glideLoadC(context, photo_img, data.getData().toString(), R.mipmap.user_head_portrait);
                    uploadImg(data.getData());
                }
                break;
            case FOR_REQUEST_INTRO:
                // The edited text comes back under the same "input_text" key that was used to send
                // it.
                intro_tv.setText(data.getExtras().getString("input_text"));
                break;
            case FOR_REQUEST_DETAILS:
                details_tv.setText(data.getExtras().getString("input_text"));
                break;
        }
    }

    //加载资料
    private void loadContent() {
        HttpHelp.baseHttpRequest(context, BASE).create(IUserInfo.class)
                .getUserInfo(HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(UserInfoModel value) {
                        // A null answer or missing data leaves every field as inflated.
                        if (value != null && value.getData() != null) {
                            UserInfoModel.DataBean data = value.getData();
                            // Both addresses are kept for the save: photo may later be replaced by
                            // an upload, and images is submitted unchanged.
                            photo = data.getPhoto();
                            images = data.getImages();
                            HttpHelp.glideLoadC(context, photo_img, photo, R.mipmap.user_head_portrait);
                            nickname_et.setText(data.getNickname());
                            realname_et.setText(data.getRealname());
                            // sex 1 男, 2 女; anything else leaves both unchecked.
                            if (data.getSex() == 1) {
                                sex_group.check(R.id.user_info_aty_man);
                            } else if (data.getSex() == 2) {
                                sex_group.check(R.id.user_info_aty_woman);
                            }
                            birthday_et.setText(data.getBirthday());
                            address_et.setText(data.getAddress());
                            intro_tv.setText(data.getIntro());
                            details_tv.setText(data.getDetails());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a dialog is shown; no retry is offered and the form keeps its
                        // inflated values.
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //上传头像，成功后保存时提交新地址
    private void uploadImg(Uri uri) {
        // The whole image is read into memory, because the request body is built from a byte
        // array.
        byte[] bytes;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        } catch (IOException e) {
            // An unreadable image stops here, before any request is made, and photo stays as it
            // was.
            show_error_Dialog("上传失败", "无法读取图片");
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The file goes as a form part named "file"; the Uri's last path segment is used as its
        // file name.
        parts.add(MultipartBody.Part.createFormData("file", uri.getLastPathSegment(),
                RequestBody.create(MediaType.parse("image/*"), bytes)));
        HttpHelp.baseHttpRequest(context, BASE).create(IUploadImg.class)
                .uploadImg(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpLoadImgModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(UpLoadImgModel value) {
                        // Success needs code 0 and at least one returned address. Only the first
                        // is kept, so a reply with two addresses sets photo to index 0.
                        if (value != null && value.getCode() == 0 && value.getData() != null && value.getData().size() > 0) {
                            photo = value.getData().get(0);
                        } else {
                            show_error_Dialog("上传失败", "请重新选择头像");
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

    //保存资料
    private void postContent() {
        // 1 男, 2 女, 0 when neither is chosen.
        int sex = 0;
        if (sex_group.getCheckedRadioButtonId() == R.id.user_info_aty_man) {
            sex = 1;
        } else if (sex_group.getCheckedRadioButtonId() == R.id.user_info_aty_woman) {
            sex = 2;
        }
        // Every field is sent together. images goes back exactly as loaded; photo is the loaded
        // address or the one from the last successful upload.
        HttpHelp.baseHttpRequest(context, BASE).create(IPostUserInfo.class)
                .postUserInfo(HttpHelp.getUserId(context), nickname_et.getText().toString(),
                        realname_et.getText().toString(), photo, images, intro_tv.getText().toString(),
                        details_tv.getText().toString(), sex, birthday_et.getText().toString(),
                        address_et.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        // The screen closes only when showDialog returns true; otherwise it stays
                        // open with the user's edits intact.
                        if (showDialog(value, "保存失败")) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("保存失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
