/*
 * Runs the phone-number registration screen and the QQ, Weibo and WeChat sign-in buttons. The
 * phone and code fields feed phone_str and getcode_str through text watchers, and the click
 * handler reads them to request an SMS code or submit registration. The code request starts a
 * one-second countdown on a Timer, which passes each tick to the main thread through handler. Each
 * third-party sign-in sends the platform's id to the user-check endpoint, then either saves the
 * returned id and closes or opens ApprovePhoneAty with the platform's profile. Every request's
 * Disposable goes into compositeDisposable, which onDestroy clears.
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
import com.priterio.artlive_android.globainterface.IGetPhoneCode;
import com.priterio.artlive_android.globainterface.IPhoneRegister;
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

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterAty extends StackActivity {
    @ViewInject(R.id.register_aty_loginbtn)
    private Button register_aty_loginbtn;
    @ViewInject(R.id.register_aty_getcode_reset)
    private TextView register_aty_getcode_reset;
    @ViewInject(R.id.register_aty_getcode_reset_clear)
    private ImageView getcode_et_clear;
    @ViewInject(R.id.register_aty_phone_et_clear)
    private ImageView phone_et_clear;
    @ViewInject(R.id.register_aty_phone_et)
    private EditText phone_et;
    @ViewInject(R.id.register_aty_getcode_et)
    private EditText getcode_et;
    @ViewInject(R.id.register_cancle)
    private TextView register_cancle;

    /**
     * Both stay null until the user first types in the matching field, and TextUtils.isEmpty
     * treats that null the same as an empty string.
     */
    private String phone_str, getcode_str;
    private Context context;

    /**
     * Created in init before any request can start, because every observer's onSubscribe adds its
     * Disposable here and onDestroy calls clear on it.
     */
    private CompositeDisposable compositeDisposable;

    /*定时取消验证码计时*/
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Counts the seconds left on the resend button: it shows the value and then decrements it on
     * each tick, and cancelTimer puts it back to 60.
     */
    private int timerFlag = 60;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage can update views even though the ticks come from the Timer's background
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With timerFlag starting at 60, the ticks show 60 down to 1 over about 59
                    // seconds, and the tick after that finds 0 and restores the button through
                    // cancelTimer.
                    if (timerFlag == 0) {
                        cancelTimer();
                        return;
                    }
                    register_aty_getcode_reset.setText("" + timerFlag);
                    timerFlag--;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_aty);
        // Must run before init and initView, because it fills the @ViewInject fields and binds the
        // @OnClick handler that those methods and later clicks rely on.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the disposables stops any request that is still in flight from calling back
        // into views or starting activities after the screen is gone.
        compositeDisposable.clear();
        // The Timer is only created once a code request succeeds, so it can still be null here.
        if(timer!=null)timer.cancel();
        removeActivity(this);
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 初始化页面
     * */
    private void initView(){
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit copies the field into phone_str, so the click handler reads the
                // current text without querying the EditText.
                phone_str=s.toString();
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
        getcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getcode_str=s.toString();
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

    @OnClick({R.id.register_aty_loginbtn,R.id.register_aty_getcode_reset_clear,
            R.id.register_aty_getcode_reset,R.id.register_aty_phone_et_clear,
            R.id.register_aty_qq_btn,R.id.register_cancle,R.id.register_aty_weixin_btn,
            R.id.register_aty_weibo_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.register_aty_loginbtn:// 注册下一步
                // Both fields must be non-empty before registering; nothing is shown to the user
                // when one is blank.
                if(TextUtils.isEmpty(phone_str)||TextUtils.isEmpty(getcode_str))return;
                // Disabling the button blocks a second submission while the request runs, and both
                // onNext and onError enable it again.
                register_aty_loginbtn.setEnabled(false);
                register();
                break;

            case R.id.register_aty_getcode_reset:// 获取验证码
                if(TextUtils.isEmpty(phone_str))return;
                // The resend button is disabled before the request goes out, so repeated taps
                // cannot send several code requests; it is enabled again only through cancelTimer.
                hineTimerBtn();
                getCode();
                break;

            case R.id.register_aty_getcode_reset_clear:
                getcode_et.setText("");
                break;

            case R.id.register_aty_phone_et_clear:
                phone_et.setText("");
                break;

            case R.id.register_cancle:
                finish();
                break;

            case R.id.register_aty_qq_btn:
                qq_login();
                break;

            case R.id.register_aty_weixin_btn:
                weixin_login();
                break;

            case R.id.register_aty_weibo_btn:
                sina_login();
                break;
        }
    }

    /**
     * 注册
     * */
    private void register(){
        // Sends the current phone number and code on an io thread and delivers the result on the
        // main thread, where the observer can touch views.
        HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IPhoneRegister.class)
                .register(phone_str,getcode_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel m) {
                        // A null body is reported as a network problem; otherwise showDialog
                        // decides, and only a true result moves on to CompleteUserInfoAty with the
                        // phone number and approve_login set to 4.
                        if(m==null){
                            show_error_Dialog("注册失败","请检查网络");
                        }else if(showDialog(m,"注册失败")){
                            Intent intent=new Intent(context,CompleteUserInfoAty.class);
                            Bundle bundle=new Bundle();bundle.putString("mobile",phone_str);
                            bundle.putInt("approve_login",4);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        // Runs for both the null and non-null outcomes, so the button is enabled
                        // again even after a successful registration has started the next screen.
                        register_aty_loginbtn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("注册失败","请检查网络");
                        register_aty_loginbtn.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取验证码
     * */
    private void getCode(){
        HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IGetPhoneCode.class)
                .getCode(phone_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel m) {
                        // When showDialog returns true the countdown starts; otherwise cancelTimer
                        // resets the counter and enables the resend button again at once.
                        if(showDialog(m,"获取验证码失败"))
                            beginTimer();
                        else
                            cancelTimer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request gets the same reset as a rejected one, so the user can
                        // ask for a code again straight away.
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 计时控件
    private void beginTimer(){
        // The argument true makes the Timer run on a daemon thread, so that thread alone does not
        // keep the process alive.
        timer=new Timer(true);
        task=new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's thread, so it only posts message 1 and
                // leaves every view update to handler on the main thread.
                handler.sendEmptyMessage(1);
            }
        };
        // A delay of 0 makes the first tick fire at once, so the button shows 60 without waiting a
        // full second.
        timer.schedule(task,0,1000);
    }

    private void hineTimerBtn(){
        register_aty_getcode_reset.setEnabled(false);
    }

    private void cancelTimer(){
        // Resetting the counter here lets the next successful code request count down from 60
        // again.
        timerFlag=60;
        // After cancel the Timer stays assigned but accepts no more tasks; beginTimer builds a new
        // Timer and task each time.
        if(timer!=null)timer.cancel();
        register_aty_getcode_reset.setText("获取验证码");
        register_aty_getcode_reset.setEnabled(true);
    }

    /**
     * 第三方登陆部分
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on to UMShareAPI lets the SDK complete the platform authorization and
        // call the UMAuthListener given in qq_login, sina_login or weixin_login.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//分享回调
    }

    /**
     * qq登陆
     * */
    private void qq_login(){
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                // Only a completed authorization reaches the server check; errors and cancels do
                // nothing in this listener.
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

    private void qqPostServe(final Map<String, String> map){
        try {
            final Gson gson = new Gson();
            // Turning the map into JSON and then parsing that JSON as QQLoginModel maps the SDK's
            // key/value pairs onto the model's fields by name.
            final QQLoginModel qqloginM = gson.fromJson(gson.toJson(map), QQLoginModel.class);
            // Any exception thrown while converting or building the request is caught by the empty
            // catch below, so the method just ends without showing anything.
            if (qqloginM == null) return;

            // The QQ uid is sent together with the type value "2"; the Weibo and WeChat paths
            // below send "3" and "1".
            HttpHelp.baseHttpRequest(context, "https://www.host.example/union/")
                    .create(ICheckuser.class)
                    .pushCheckUser(qqloginM.getUid(), "2")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckUserLoginModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(CheckUserLoginModel s) {
                            // A null result is ignored, so nothing visible happens in that case.
                            if (s != null) {
                                // A code of 0 means the account exists: its id is stored through
                                // HttpHelp.saveId and this screen closes; any other code starts
                                // phone verification.
                                if (s.getCode() == 0) {
                                    HttpHelp.saveId(context,""+s.getData().getId());
                                    finish();
                                } else {
                                    Intent intent = new Intent(context, ApprovePhoneAty.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("approve_login", 2);
                                    // The model is put into the Bundle with putSerializable, so
                                    // QQLoginModel must implement Serializable; approve_login 2
                                    // goes with it.
                                    bundle.putSerializable("approve_model", qqloginM);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            show_error_Dialog("登录失败","请检查网络");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception e){}
    }


    /**
     * 新浪微博登陆
     * */
    private void sina_login(){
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

    private void sinaPostServe(final Map<String, String> map){
        try {
            final Gson gson = new Gson();
            // Works like the QQ path, but parses the map as WeiboLoginModel and uses its uid.
            final WeiboLoginModel weibologinM = gson.fromJson(gson.toJson(map), WeiboLoginModel.class);
            if (weibologinM == null) return;

            HttpHelp.baseHttpRequest(context, "https://www.host.example/union/")
                    .create(ICheckuser.class)
                    .pushCheckUser(weibologinM.getUid(), "3")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckUserLoginModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(CheckUserLoginModel s) {
                            if (s != null) {
                                // Code 0 stores the returned id and closes this screen; any other
                                // code opens ApprovePhoneAty.
                                if (s.getCode() == 0) {
                                    HttpHelp.saveId(context,""+s.getData().getId());
                                    finish();
                                } else {
                                    Intent intent = new Intent(context, ApprovePhoneAty.class);
                                    Bundle bundle = new Bundle();
                                    // This path sends approve_login 3 together with the Weibo
                                    // model.
                                    bundle.putInt("approve_login", 3);
                                    bundle.putSerializable("approve_model", weibologinM);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            show_error_Dialog("登录失败","请检查网络");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception e){}
    }


    /**
     * 微信登陆
     * */
    private void weixin_login(){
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

    private void wexinPostServe(final Map<String, String> map){
        try {
            final Gson gson = new Gson();
            // For WeChat the map is parsed as WeiXinLoginModel, and its unionid is sent rather
            // than a uid.
            final WeiXinLoginModel weixinModel = gson.fromJson(gson.toJson(map), WeiXinLoginModel.class);
            if (weixinModel == null) return;

            HttpHelp.baseHttpRequest(context, "https://www.host.example/union/")
                    .create(ICheckuser.class)
                    .pushCheckUser(weixinModel.getUnionid(), "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckUserLoginModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(CheckUserLoginModel s) {
                            if (s != null) {
                                // Code 0 stores the returned id and closes this screen; any other
                                // code opens ApprovePhoneAty.
                                if (s.getCode() == 0) {
                                    HttpHelp.saveId(context,""+s.getData().getId());
                                    finish();
                                } else {
                                    Intent intent = new Intent(context, ApprovePhoneAty.class);
                                    Bundle bundle = new Bundle();
                                    // This path sends approve_login 1 together with the WeChat
                                    // model.
                                    bundle.putInt("approve_login", 1);
                                    bundle.putSerializable("approve_model", weixinModel);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            show_error_Dialog("登录失败","请检查网络");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception e){}
    }
}
