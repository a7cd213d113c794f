/*
 * Drives a screen that checks an SMS verification code for the mobile number passed in through
 * start, then moves on to RepetChangePassAty. The number arrives as the "mobile" extra, is shown
 * in a label, and is sent with each request. A text watcher mirrors the typed code into
 * getcode_str and gates the confirm button. Tapping the resend text calls getCode; on success a
 * one-second Timer posts to handler, which counts timerFlag down on the main thread until
 * restoreTimer resets the button. Network calls run on the io scheduler, deliver on the main
 * thread, and are tracked in compositeDisposable so onDestroy can drop them.
 */
package com.priterio.artlive_android.setting_child;

import android.app.Activity;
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
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IGetPhoneCode;
import com.priterio.artlive_android.globainterface.IVerifyAuthCode;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePassAty extends BasicActivity {
    private Context context;

    @ViewInject(R.id.change_phone_aty_getcode_et)
    private EditText change_phone_aty_getcode_et;
    @ViewInject(R.id.change_phone_aty_getcode_reset_clear)
    private ImageView change_phone_aty_getcode_reset_clear;
    @ViewInject(R.id.change_phone_aty_loginbtn)
    private Button change_phone_aty_loginbtn;
    @ViewInject(R.id.change_phone_aty_getcode_reset)
    private TextView change_phone_aty_getcode_reset;
    @ViewInject(R.id.change_phone_aty_mobile_tv)
    private TextView change_phone_aty_mobile_tv;

    private CompositeDisposable compositeDisposable;

    private String getcode_str;
    private String mobile;

    /**
     * Builds the intent this screen needs; init reads the extra under the same "mobile" key, so
     * the two keys must match.
     */
    public static void start(Activity activity, String mobile) {
        Intent intent = new Intent(activity, ChangePassAty.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_aty);
        // Injection fills the @ViewInject fields and binds onClick, and init and initView below
        // dereference those fields, so they must come after this call.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every request still in flight so its callbacks do not touch this
        // destroyed screen's views, and cancelling the timer stops further ticks; timer stays null
        // if no code was ever requested.
        compositeDisposable.clear();
        if (timer != null)
            timer.cancel();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
            // If the extra is missing, mobile stays null and String.format writes the word "null"
            // into the label.
            change_phone_aty_mobile_tv.setText(String.format("手机号 : %s", mobile));
        }
    }

    private void initView() {
        change_phone_aty_getcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getcode_str always holds the field's latest text and is what verifyCode sends;
                // an empty field hides the clear icon and disables the confirm button, so a code
                // can only be submitted once something is typed.
                getcode_str = s.toString();
                if (TextUtils.isEmpty(getcode_str)) {
                    change_phone_aty_getcode_reset_clear.setVisibility(View.INVISIBLE);
                    change_phone_aty_loginbtn.setEnabled(false);
                } else {
                    change_phone_aty_getcode_reset_clear.setVisibility(View.VISIBLE);
                    change_phone_aty_loginbtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.change_phone_aty_cancle, R.id.change_phone_aty_getcode_reset_clear, R.id.change_phone_aty_loginbtn,
            R.id.change_phone_aty_getcode_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_phone_aty_cancle:
                finish();
                break;
            case R.id.change_phone_aty_getcode_reset_clear:
                change_phone_aty_getcode_et.setText("");
                break;
            case R.id.change_phone_aty_loginbtn:
                verifyCode();
                // Disabling right after verifyCode still takes effect before any result arrives,
                // because observeOn delivers the callbacks in a later main-thread turn; onNext and
                // onError enable the button again.
                change_phone_aty_loginbtn.setEnabled(false);
                break;
            case R.id.change_phone_aty_getcode_reset:
                // The button is disabled first so it cannot be tapped again while the request is
                // in flight. A failure and the end of the countdown enable it again.
                hineTimerBtn();
                getCode();
                break;
        }
    }

    private void verifyCode() {
        // Each call builds a fresh service from HttpHelp against the fixed base URL, then asks it
        // to check getcode_str for mobile.
        IVerifyAuthCode iVerifyAuthCode = HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IVerifyAuthCode.class);
        Observable<BasicSuccessModel> resultModelObservable = iVerifyAuthCode.getAuthCode(mobile, getcode_str);
        resultModelObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable is what lets onDestroy cancel this request.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel basicSuccessModel) {
                // The button is enabled again before the outcome is checked, so the user can retry
                // after any failed check.
                change_phone_aty_loginbtn.setEnabled(true);
                if (basicSuccessModel == null) {
                    show_error_Dialog("认证失败", "请检查网络");
                } else if (showDialog(basicSuccessModel, "认证失败")) {
                    startActivity(new Intent(context, RepetChangePassAty.class));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                show_error_Dialog("认证失败", "请检查网络");
                change_phone_aty_loginbtn.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getCode() {
        IGetPhoneCode iGetPhoneCode = HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IGetPhoneCode.class);
        iGetPhoneCode.getCode(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel basicSuccessModel) {
                // The countdown starts only when showDialog returns true; otherwise the button is
                // enabled again.
                if (showDialog(basicSuccessModel, "获取验证码失败")) {
                    // Timer(true) runs its task on a daemon thread; schedule with delay 0 and
                    // period 1000 fires the first tick at once and then one every second.
                    timer = new Timer(true);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs off the main thread, so it only posts message 1 and
                            // leaves the view updates to handler.
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer.schedule(task, 0, 1000);
                } else
                    restoreTimer();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request enables the resend text again without starting a countdown.
                restoreTimer();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void hineTimerBtn() {
        change_phone_aty_getcode_reset.setEnabled(false);
    }

    private void restoreTimer() {
        // Resetting timerFlag to 60 prepares the next countdown; the current timer is cancelled,
        // and the label text and enabled state return to their idle values.
        timerFlag = 60;
        if (timer != null)
            timer.cancel();
        change_phone_aty_getcode_reset.setText("获取验证码");
        change_phone_aty_getcode_reset.setEnabled(true);
    }

    private Timer timer = null;
    private TimerTask task = null;
    private int timerFlag = 60;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Each message 1 shows timerFlag and then decrements it: 60, 59 and so on
     * down to 1 are shown over sixty ticks, and the next tick, finding 0, calls restoreTimer,
     * about sixty seconds after the code was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (timerFlag == 0) {
                        restoreTimer();
                    } else {
                        change_phone_aty_getcode_reset.setText(timerFlag + "");
                        timerFlag--;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
