/*
 * Login screen with phone-and-password sign-in and three third-party sign-ins through UMShareAPI,
 * each ending in a request built by HttpHelp against the same base URL. Text watchers keep
 * phone_str and pass_str in step with the two fields and show each clear icon only while its field
 * has text, and the login button reads those strings. A phone login saves the returned id with
 * HttpHelp.saveId and closes the screen when showDialog returns true. A third-party login first
 * sends the account's identifier to pushCheckUser, then either saves the returned id and closes,
 * or opens ApprovePhoneAty with the converted profile. Every request adds its Disposable to
 * compositeDisposable, which onDestroy clears, and the activity registers itself with addActivity
 * on create and removes itself on destroy.
 */
package com.priterio.artlive_android.user_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.StackActivity;
import com.priterio.artlive_android.globainterface.ICheckuser;
import com.priterio.artlive_android.globainterface.IPhoneLogin;
import com.priterio.artlive_android.model.CheckUserLoginModel;
import com.priterio.artlive_android.model.LoginRegsterSucessModel;
import com.priterio.artlive_android.model.QQLoginModel;
import com.priterio.artlive_android.model.WeiXinLoginModel;
import com.priterio.artlive_android.model.WeiboLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Relies on StackActivity for addActivity, removeActivity, setTitleTheme, showDialog,
 * show_error_Dialog and containSpace.
 */
public class LoginAty extends StackActivity {

    /**
     * Set to this in init, and used for the HttpHelp calls and for the intents that open other
     * screens.
     */
    private Context context;
    /**
     * Created in init during onCreate, before any request can subscribe, so the add calls in the
     * observers and the clear in onDestroy always find it.
     */
    private CompositeDisposable compositeDisposable;
    @ViewInject(R.id.login_aty_close_tv)
    private TextView login_aty_close_tv;
    @ViewInject(R.id.login_aty_loginbtn)
    private Button login_aty_loginbtn;
    @ViewInject(R.id.login_aty_phone_et)
    private EditText phone_et;
    @ViewInject(R.id.login_aty_phone_et_clear)
    private ImageView login_aty_phone_et_clear;
    @ViewInject(R.id.login_aty_pass_et)
    private EditText pass_et;
    @ViewInject(R.id.login_aty_pass_et_clear)
    private ImageView login_aty_pass_et_clear;
    /**
     * Copy of the phone field's text, updated by the watcher in initView; it stays null until the
     * field is first edited, which the login button treats the same as empty.
     */
    private String phone_str;
    /**
     * Copy of the password field's text, kept the same way as phone_str.
     */
    private String pass_str;
    //用于判断下线统计
    private String loginstatus;
    @ViewInject(R.id.login_aty_qq_btn)
    private LinearLayout login_aty_qq_btn;
    @ViewInject(R.id.login_aty_weibo_btn)
    private LinearLayout login_aty_weibo_btn;
    @ViewInject(R.id.login_aty_weixin_btn)
    private LinearLayout login_aty_weixin_btn;
    @ViewInject(R.id.login_aty_register_tv)
    private TextView login_aty_register_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        addActivity(this);
    }


    /**
     * Runs when the platform hands a new intent to this existing instance, so the notice can
     * appear again without the screen being recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves loginstatus at its previous value, so the check below can show the
        // notice again based on an older intent.
        if (intent != null) {
            //登录状态统计
            loginstatus = intent.getStringExtra("1101");
        }
        // Only the exact string "1101" under the key "1101" shows the dialog; a missing extra
        // gives null, and nothing is shown.
        if (TextUtils.equals("1101", loginstatus)) {
            show_error_Dialog("下线通知", "你的账号在其他设备登录，如非本人操作请尽快修改密码。");
        }
    }


    /**
     * Clearing disposes any request still in flight, so its observer cannot call finish or open a
     * dialog on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        removeActivity(this);
    }


    /**
     * Only sets up state; the views are not touched here, and initView acts on loginstatus
     * afterwards.
     */
    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        //判断下线存储信息
        if (getIntent() != null) {
            //登录状态统计
            loginstatus = getIntent().getStringExtra("1101");
        }

    }


    /**
     * Shows the signed-in-elsewhere notice first when the launch intent asked for it, then wires
     * the two text watchers.
     */
    private void initView() {
        if (TextUtils.equals("1101", loginstatus)) {
            show_error_Dialog("下线通知", "你的账号在其他设备登录，如非本人操作请尽快修改密码。");
        }
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs for every change, including setText("") from the clear icon,
                // so clearing also resets phone_str to "" and hides the icon.
                phone_str = s.toString();
                if (TextUtils.isEmpty(phone_str)) {
                    login_aty_phone_et_clear.setVisibility(View.INVISIBLE);
                } else {
                    login_aty_phone_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pass_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same pattern as the phone field: pass_str follows every edit, and the clear
                // icon is visible only while the text is non-empty.
                pass_str = s.toString();
                if (TextUtils.isEmpty(pass_str)) {
                    login_aty_pass_et_clear.setVisibility(View.INVISIBLE);
                } else {
                    login_aty_pass_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * xUtils routes a click on any listed id to this method; login_aty_findpass_tv has no field
     * and is bound only by its id here.
     */
    @OnClick({R.id.login_aty_close_tv, R.id.login_aty_findpass_tv, R.id.login_aty_loginbtn, R.id.login_aty_phone_et_clear,
            R.id.login_aty_pass_et_clear, R.id.login_aty_qq_btn, R.id.login_aty_weibo_btn, R.id.login_aty_weixin_btn, R.id.login_aty_register_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_aty_close_tv:
                finish();
                break;
            case R.id.login_aty_findpass_tv:
                startActivity(new Intent(context, RetrievePassAty.class));
                break;
            case R.id.login_aty_loginbtn:
                //发送正常流程的手机，密码登录信息
                if (!TextUtils.isEmpty(phone_str) && !TextUtils.isEmpty(pass_str)) {
                    phonePostServer();
                }
                break;
            case R.id.login_aty_pass_et_clear:
                // setText fires the password watcher, which sets pass_str to "" and hides this
                // icon.
                pass_et.setText("");
                break;
            case R.id.login_aty_phone_et_clear:
                // setText fires the phone watcher, which sets phone_str to "" and hides this icon.
                phone_et.setText("");
                break;
            case R.id.login_aty_qq_btn:
                qq_login();
                break;
            case R.id.login_aty_weibo_btn:
                sina_login();
                break;
            case R.id.login_aty_weixin_btn:
                weixin_login();
                break;
            case R.id.login_aty_register_tv:
                startActivity(new Intent(context, RegisterAty.class));
                break;
        }
    }


    /**
     * 用于微信等第三方登录的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to UMShareAPI so it can finish the authorization that getPlatformInfo
        // started and report it to the UMAuthListener given there.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks UMShareAPI for the user's profile on this platform; only onComplete acts, passing the
     * profile map to qqPostServe, while errors and cancels leave the screen unchanged.
     */
    private void qq_login() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                qqPostServe(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * When containSpace(pass_str) is true, a format dialog is shown and nothing is sent; otherwise
     * phone_str and pass_str go to getPhoneLogin. The request runs on the io scheduler and reports
     * on the main thread, so the observer can touch the UI.
     */
    private void phonePostServer() {
        if (containSpace(pass_str)) {
            show_error_Dialog("密码格式错误", "密码不能包含空格");
        } else {
            HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IPhoneLogin.class)
                    .getPhoneLogin(phone_str, pass_str).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginRegsterSucessModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(LoginRegsterSucessModel loginRegsterSucessModel) {
                            // showDialog receives the failure title 登录失败. On true, the returned id
                            // is stored as a string (id 42 becomes "42") before the screen closes.
                            if (showDialog(loginRegsterSucessModel, "登录失败")) {
                                HttpHelp.saveId(context, loginRegsterSucessModel.getData().getId() + "");
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error the request stream reports ends here with a network
                            // message, and the screen stays open.
                            show_error_Dialog("登录失败", "请检查网络");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Turns the profile map into a QQLoginModel by serializing it to JSON with Gson and parsing it
     * back, so each map entry fills the model field that matches its key, and Gson ignores entries
     * with no matching field. Exceptions thrown in the block are caught below and end the flow
     * with nothing shown.
     */
    private void qqPostServe(Map<String, String> map) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            QQLoginModel qqloginM = gson.fromJson(json, QQLoginModel.class);
            // A null model sends nothing; otherwise the uid goes to pushCheckUser with "2", the
            // same number later passed as approve_login.
            if (qqloginM != null) {
                //检测请求
                HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ICheckuser.class)
                        .pushCheckUser(qqloginM.getUid(), "2").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CheckUserLoginModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(CheckUserLoginModel model) {
                                // A null response does nothing and the screen stays as it is.
                                if (model != null) {
                                    // With code 0, the returned id is saved and the screen closes.
                                    // Any other code opens ApprovePhoneAty with approve_login 2
                                    // and the QQLoginModel as a Serializable extra, and this
                                    // screen stays open underneath.
                                    if (model.getCode() == 0) {
                                        HttpHelp.saveId(context, model.getData().getId() + "");
                                        finish();
                                    } else {
                                        Intent intent = new Intent(LoginAty.this, ApprovePhoneAty.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("approve_login", 2);
                                        bundle.putSerializable("approve_model", qqloginM);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed check request shows the network message, and no screen
                                // is opened.
                                show_error_Dialog("登录失败", "请检查网络");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        } catch (Exception e) {

        }

    }


    /**
     * The same flow as qq_login for SHARE_MEDIA.SINA, with only onComplete passing the map on,
     * here to sinaPostServe.
     */
    private void sina_login() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                sinaPostServe(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * The same conversion and check as qqPostServe, using WeiboLoginModel, its uid and the code
     * "3".
     */
    private void sinaPostServe(Map<String, String> map) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            WeiboLoginModel weibologinM = gson.fromJson(json, WeiboLoginModel.class);

            if (weibologinM != null) {
                //检测请求
                HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ICheckuser.class)
                        .pushCheckUser(weibologinM.getUid(), "3").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CheckUserLoginModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(CheckUserLoginModel model) {
                                if (model != null) {
                                    // Code 0 saves the id and closes; any other code opens
                                    // ApprovePhoneAty with approve_login 3 and the
                                    // WeiboLoginModel.
                                    if (model.getCode() == 0) {
                                        HttpHelp.saveId(context, model.getData().getId() + "");
                                        finish();
                                    } else {
                                        Intent intent = new Intent(LoginAty.this, ApprovePhoneAty.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("approve_login", 3);
                                        bundle.putSerializable("approve_model", weibologinM);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                show_error_Dialog("登录失败", "请检查网络");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } catch (Exception e) {

        }

    }

    /**
     * The same flow as qq_login for SHARE_MEDIA.WEIXIN, handing the profile map to wexinPostServe.
     */
    private void weixin_login() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                wexinPostServe(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * The same conversion and check as qqPostServe, except the identifier sent is getUnionid()
     * rather than a uid, with the code "1".
     */
    private void wexinPostServe(Map<String, String> map) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            WeiXinLoginModel weixinModel = gson.fromJson(json, WeiXinLoginModel.class);
            if (weixinModel != null) {
                //检测请求
                HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ICheckuser.class)
                        .pushCheckUser(weixinModel.getUnionid(), "1").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CheckUserLoginModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(CheckUserLoginModel model) {
                                if (model != null) {
                                    // Code 0 saves the id and closes; any other code opens
                                    // ApprovePhoneAty with approve_login 1 and the
                                    // WeiXinLoginModel.
                                    if (model.getCode() == 0) {
                                        HttpHelp.saveId(context, model.getData().getId() + "");
                                        finish();
                                    } else {
                                        Intent intent = new Intent(LoginAty.this, ApprovePhoneAty.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("approve_login", 1);
                                        bundle.putSerializable("approve_model", weixinModel);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                show_error_Dialog("登录失败", "请检查网络");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        } catch (Exception e) {

        }

    }


}
