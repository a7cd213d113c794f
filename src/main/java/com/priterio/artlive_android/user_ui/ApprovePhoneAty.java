/*
 * Binds a third-party login of type 1, 2 or 3 to a phone number that is verified by an SMS code.
 * The login model arrives as a Serializable extra, and text watchers keep the typed phone and code
 * in fields. The get-code button requests a code and starts a 60-second countdown: a Timer
 * produces the ticks and posts them to a main-thread Handler. Submit sends the phone, the code and
 * the login's ids to the server. Depending on the reply, it either stores the returned user id or
 * forwards everything to CompleteUserInfoAty. onDestroy disposes pending requests and cancels the
 * timer.
 */
package com.priterio.artlive_android.user_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.StackActivity;
import com.priterio.artlive_android.globainterface.IAuthCodeAndMobile;
import com.priterio.artlive_android.globainterface.IGetPhoneCode;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.CheckUserLoginModel;
import com.priterio.artlive_android.model.QQLoginModel;
import com.priterio.artlive_android.model.WeiXinLoginModel;
import com.priterio.artlive_android.model.WeiboLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/*
* 第三方登录绑定手机 认证
* */
public class ApprovePhoneAty extends StackActivity {
    @ViewInject(R.id.approvephone_aty_phone_et)
    private EditText phone_et;

    @ViewInject(R.id.approvephone_aty_getcode_et)
    private EditText getcode_et;

    @ViewInject(R.id.approvephone_aty_loginbtn)
    private Button approvephone_aty_loginbtn;

    @ViewInject(R.id.approvephone_cancle)
    private TextView retrievepass_cancle;

    @ViewInject(R.id.approvephone_aty_phone_et_clear)
    private ImageView phone_et_clear;

    @ViewInject(R.id.approvephone_aty_getcode_reset_clear)
    private ImageView getcode_et_clear;

    @ViewInject(R.id.approvephone_aty_getcode_reset)
    private TextView register_aty_getcode_reset;//获取验证

    private Context context;
    /**
     * The text watchers rewrite both fields on every edit, so they hold the current box contents.
     * They stay null until the first edit, and TextUtils.isEmpty treats null as empty.
     */
    private String phone_str;
    private String getcode_str;//验证码

    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Seconds left in the countdown. The handler shows this value and then decrements it, and
     * restoreTimer puts it back to 60.
     */
    private int timerFlag = 60;

    private CompositeDisposable compositeDisposable;

    /**
     * Read from the approve_login extra. It stays 0 when the extra or the whole bundle is missing,
     * and then register sends empty ids with type "0".
     */
    private int typeInt;//登陆类型 1微信 2qq 3微博
    /**
     * Login model from the approve_model extra. register casts it to the model class that matches
     * typeInt and passes it on unchanged to CompleteUserInfoAty.
     */
    private Object object;
    private WeiXinLoginModel weiXinLoginModel;
    private QQLoginModel qqLoginModel;
    private WeiboLoginModel weiboLoginModel;
    private String name, icon;
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvephone_aty);
        // Injection must follow setContentView so the annotated views exist. init must run before
        // anything uses compositeDisposable.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes in-flight requests, so their callbacks do not touch views of a
        // destroyed activity. Cancelling the timer stops further ticks from reaching the handler.
        compositeDisposable.clear();
        if (null != timer) {
            timer.cancel();
        }
        removeActivity(this);
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            typeInt = bundle.getInt("approve_login", 0);
            object = bundle.getSerializable("approve_model");
        }
    }

    private void initView() {
        //监听输入框
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText("") from the clear icon also arrives here, which hides the icon again.
                phone_str = s.toString();
                if (TextUtils.isEmpty(phone_str)) {
                    phone_et_clear.setVisibility(View.INVISIBLE);
                } else {
                    phone_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //验证码
        getcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getcode_str = s.toString();
                if (TextUtils.isEmpty(getcode_str)) {
                    getcode_et_clear.setVisibility(View.INVISIBLE);
                } else {
                    getcode_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.approvephone_cancle, R.id.approvephone_aty_phone_et_clear, R.id.approvephone_aty_getcode_reset_clear, R.id.approvephone_aty_loginbtn, R.id.approvephone_aty_getcode_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approvephone_cancle:
                this.finish();
                break;
            case R.id.approvephone_aty_phone_et_clear:
                phone_et.setText("");
                break;
            case R.id.approvephone_aty_getcode_reset_clear:
                getcode_et.setText("");
                break;
            case R.id.approvephone_aty_loginbtn:
                // Does nothing until both fields hold text. The button is disabled to block a
                // second submission, and onNext or onError enables it again.
                if (!TextUtils.isEmpty(phone_str) && !TextUtils.isEmpty(getcode_str)) {
                    // The number is captured at submit time. The value sent and the value
                    // forwarded to CompleteUserInfoAty then stay the same, even if the box is
                    // edited while the request runs.
                    jump_phone_str = phone_str;
                    approvephone_aty_loginbtn.setEnabled(false);
                    register();
                }
                break;
            case R.id.approvephone_aty_getcode_reset:
                // The get-code button is disabled before the request. getCode then either starts
                // the countdown or re-enables the button through restoreTimer.
                hineTimerBtn();
                getCode();
                break;
        }
    }

    //提交认证时的手机号
    private String jump_phone_str;

    /*
    * 执行认证
    * */
    private void register() {
        // Types 2 and 3 fill only unionid, while type 1 also supplies openid. The matching model
        // must be present, otherwise the method returns without sending anything.
        String openid = "";
        String unionid = "";
        String type = typeInt + "";
        if (2 == typeInt) {//QQ
            qqLoginModel = (QQLoginModel) object;
            if (null == qqLoginModel) {
                return;
            }
            unionid = qqLoginModel.getUid();
        }
        if (1 == typeInt) {//微信
            weiXinLoginModel = (WeiXinLoginModel) object;
            if (null == weiXinLoginModel) {
                return;
            }
            unionid = weiXinLoginModel.getUid();
            openid = weiXinLoginModel.getOpenid();
        }
        if (3 == typeInt) {//微博
            weiboLoginModel = (WeiboLoginModel) object;
            if (null == weiboLoginModel) {
                return;
            }
            unionid = weiboLoginModel.getUid();
        }

        // The call runs on the IO scheduler and its callbacks run on the main thread, so they may
        // update views directly.
        Retrofit retrofit = HttpHelp.baseHttpRequest(context, "https://www.service-host.example/union/");//第一步
        retrofit.create(IAuthCodeAndMobile.class)
                .getAuthCodeAndMobile(jump_phone_str, getcode_str, unionid, openid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckUserLoginModel>() {//第二步
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel the request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CheckUserLoginModel checkUserLoginModel) {
                        approvephone_aty_loginbtn.setEnabled(true);
                        if (null == checkUserLoginModel) {
                            show_error_Dialog("认证失败", "请检查网络");
                            return;
                        }
                        // Code 11 marks a number that already has an account: the returned id is
                        // stored through HttpHelp.saveId and the flow ends. Any other code goes to
                        // showDialog. Only when that returns true is the user sent on to complete
                        // a profile, carrying the login type, the original model and the submitted
                        // phone.
                        if (checkUserLoginModel.getCode() == 11) {//有用户ID 已注册
                            HttpHelp.saveId(context, checkUserLoginModel.getData().getId() + "");
                            cancelActivity();
                        } else if (showDialog(checkUserLoginModel, "认证失败")) {
                            //跳转完善用户资料页面
                            Intent intent = new Intent(context, CompleteUserInfoAty.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("approve_login", typeInt);
                            bundle.putSerializable("approve_model", (Serializable) object);
                            bundle.putString("mobile", jump_phone_str);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures re-enable submit and show the same failure
                        // text as a null reply.
                        approvephone_aty_loginbtn.setEnabled(true);
                        show_error_Dialog("认证失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /*
    * 获取验证码
    * */
    private void getCode() {
        // Sends whatever phone_str holds at the time of the click. The reply only decides whether
        // the countdown runs.
        Retrofit retrofit = HttpHelp.baseHttpRequest(context, "https://www.service-host.example/union/");//第一步
        retrofit.create(IGetPhoneCode.class)
                .getCode(phone_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {//第二步
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel basicSuccessModel) {
                        if (showDialog(basicSuccessModel, "获取验证码失败")) {
                            // Timer(true) runs its task on a daemon background thread. The task
                            // therefore only posts message 1 and leaves all view changes to the
                            // handler on the main thread.
                            timer = new Timer(true);
                            task = new TimerTask() {
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            };
                            // Zero delay and a 1000 ms period. The first tick shows 60 at once,
                            // the tick 59 s later shows 1, and the tick at 60 s finds timerFlag at
                            // 0 and restores the button.
                            timer.schedule(task, 0, 1000);
                        } else {
                            // A rejected request, like an error, re-enables the button right away
                            // with no countdown.
                            restoreTimer();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        restoreTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void hineTimerBtn() {
        register_aty_getcode_reset.setEnabled(false);
    }


    private void restoreTimer() {
        // Resetting to 60 and cancelling here means the next successful request starts a full
        // countdown with a new Timer.
        timerFlag = 60;
        if (null != timer) {
            timer.cancel();
        }
        register_aty_getcode_reset.setText("获取验证码");
        register_aty_getcode_reset.setEnabled(true);
    }

    //提供计时
    private Handler handler = new Handler() {
        // Created without an explicit Looper, the handler binds to the thread that constructs the
        // activity, which is the main thread. That makes its text updates allowed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Zero is checked before decrementing. The button therefore shows 60 down to
                    // 1, and the tick after 1 restores it instead of showing 0.
                    if (timerFlag == 0) {
                        restoreTimer();
                        return;
                    }
                    register_aty_getcode_reset.setText(timerFlag + "");
                    timerFlag--;
                    break;
                default:
                    break;
            }
        }
    };
}
