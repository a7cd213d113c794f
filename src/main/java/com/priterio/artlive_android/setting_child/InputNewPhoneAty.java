/*
 * Lets a logged-in user replace their phone number. Text watchers copy the two fields into
 * phone_str and getcode_str, the code button requests an SMS code and drives a per-second
 * countdown, and the submit button posts the user id, new phone and code. Requests run on the io
 * scheduler and report back on the main thread, and their disposables go into compositeDisposable,
 * which onDestroy clears along with the timer. When showDialog accepts the change response, the
 * screen opens SettingAty with the new number, blanks the stored id and token, and finishes.
 */
package com.priterio.artlive_android.setting_child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.priterio.artlive_android.globainterface.IChangeMoblie;
import com.priterio.artlive_android.globainterface.IGetPhoneCode;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号
 */

public class InputNewPhoneAty extends BasicActivity {

    private Context context;
    private CompositeDisposable compositeDisposable;
    @ViewInject(R.id.inputnew_phone_aty_phone_et_clear)
    private ImageView inputnew_phone_aty_phone_et_clear;
    @ViewInject(R.id.inputnew_phone_aty_getcode_reset_clear)
    private ImageView inputnew_phone_aty_getcode_reset_clear;
    @ViewInject(R.id.inputnew_phone_aty_phone_et)
    private EditText inputnew_phone_aty_phone_et;
    @ViewInject(R.id.inputnew_phone_aty_getcode_et)
    private EditText inputnew_phone_aty_getcode_et;
    @ViewInject(R.id.inputnew_phone_aty_loginbtn)
    private Button inputnew_phone_aty_loginbtn;
    @ViewInject(R.id.inputnew_phone_aty_getcode_reset)
    private TextView inputnew_phone_aty_getcode_reset;
    private String phone_str;
    private String getcode_str;

    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Countdown value shown on the code button. The handler displays it and then decrements it on
     * each tick, and restoreTimer sets it back to 60.
     */
    private int timerFlag = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputnew_phone_aty);
        // Runs after setContentView so the annotated view fields are filled from this layout
        // before init and initView use them.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests and stops the countdown, so no callback reaches this
        // activity's views after destruction.
        compositeDisposable.clear();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
    }

    private void initView() {
        // Every edit stores the text and toggles the clear icon and submit button. The button
        // follows whichever field changed last, so typing a code enables it even while the phone
        // field is empty; the click handler checks both fields again.
        inputnew_phone_aty_phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires when a clear icon calls setText(""), which leaves phone_str
                // empty.
                phone_str = s.toString();
                if (TextUtils.isEmpty(phone_str)) {
                    inputnew_phone_aty_phone_et_clear.setVisibility(View.INVISIBLE);
                    inputnew_phone_aty_loginbtn.setEnabled(false);
                } else {
                    inputnew_phone_aty_phone_et_clear.setVisibility(View.VISIBLE);
                    inputnew_phone_aty_loginbtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputnew_phone_aty_getcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getcode_str = s.toString();
                if (TextUtils.isEmpty(getcode_str)) {
                    inputnew_phone_aty_getcode_reset_clear.setVisibility(View.INVISIBLE);
                    inputnew_phone_aty_loginbtn.setEnabled(false);
                } else {
                    inputnew_phone_aty_getcode_reset_clear.setVisibility(View.VISIBLE);
                    inputnew_phone_aty_loginbtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.inputnew_phone_aty_cancle,
            R.id.inputnew_phone_aty_phone_et_clear,
            R.id.inputnew_phone_aty_getcode_reset,
            R.id.inputnew_phone_aty_getcode_reset_clear,
            R.id.inputnew_phone_aty_loginbtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inputnew_phone_aty_cancle:
                finish();
                break;
            case R.id.inputnew_phone_aty_phone_et_clear:
                inputnew_phone_aty_phone_et.setText("");
                break;
            case R.id.inputnew_phone_aty_getcode_reset:
                // The button is disabled before the request so repeated taps cannot start more
                // requests or timers. Only restoreTimer enables it again, either on failure or
                // when the countdown ends.
                hineTimerBtn();
                getCode();
                break;
            case R.id.inputnew_phone_aty_getcode_reset_clear:
                inputnew_phone_aty_getcode_et.setText("");
                break;
            case R.id.inputnew_phone_aty_loginbtn:
                // Both fields are read again because the enabled state of the button may reflect
                // only one of them.
                phone_str = inputnew_phone_aty_phone_et.getText().toString();
                getcode_str = inputnew_phone_aty_getcode_et.getText().toString();
                if (!TextUtils.isEmpty(phone_str) && !TextUtils.isEmpty(getcode_str)) {
                    // Blocks duplicate submits while the request is in flight. Both onNext and
                    // onError enable the button again.
                    inputnew_phone_aty_loginbtn.setEnabled(false);
                    postMobile();
                }
                break;
        }
    }

    /**
     * Sends the user id, phone_str and getcode_str through IChangeMoblie, then handles the single
     * BasicSuccessModel result on the main thread.
     */
    private void postMobile(){
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IChangeMoblie.class)
                .changeMoblie(HttpHelp.getUserId(context),phone_str,getcode_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        inputnew_phone_aty_loginbtn.setEnabled(true);
                        // A null body is reported as a network problem and does not go to
                        // showDialog.
                        if (value == null) {
                            show_error_Dialog("修改失败", "请检查网络");
                            return;
                        }
                        // On acceptance, the stored id and token are blanked after SettingAty is
                        // launched with the new number.
                        if (showDialog(value,"修改失败")) {
                            SettingAty.start((Activity) context, phone_str);
                            HttpHelp.saveId(context, "");
                            HttpHelp.saveToken(context, "");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only enables the button again and shows no dialog.
                        inputnew_phone_aty_loginbtn.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a code for phone_str. If showDialog accepts the reply, a new timer starts; any
     * other reply or an error calls restoreTimer, which enables the button again at once.
     */
    private void getCode(){
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IGetPhoneCode.class)
                .getCode(phone_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {compositeDisposable.add(d);}

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        if (showDialog(value, "获取验证码失败")) {
                            // A new Timer is needed on each request because restoreTimer cancels
                            // the old one, and a cancelled Timer cannot schedule again. The true
                            // flag makes its thread a daemon.
                            timer = new Timer(true);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    // The task runs on the timer thread, so it only posts message
                                    // 1 and leaves the view update to the main-thread handler.
                                    handler.sendEmptyMessage(1);
                                }
                            };
                            // With delay 0 and period 1000 ms, the first tick shows 60 at once.
                            // Later ticks show 59, 58, … down to 1 at 59 s, and the tick at 60 s
                            // finds 0 and restores the button.
                            timer.schedule(task, 0, 1000);
                        } else
                            restoreTimer();
                    }

                    @Override
                    public void onError(Throwable e) {restoreTimer();}

                    @Override
                    public void onComplete() {}
                });
    }

    private void hineTimerBtn() {
        inputnew_phone_aty_getcode_reset.setEnabled(false);
    }

    /**
     * Resets the countdown, stops the ticks and returns the button to its idle label and enabled
     * state. It is safe to call when no timer has been created yet.
     */
    private void restoreTimer() {
        timerFlag = 60;
        if (timer != null) {
            timer.cancel();
        }
        inputnew_phone_aty_getcode_reset.setText("获取验证码");
        inputnew_phone_aty_getcode_reset.setEnabled(true);
    }

    /**
     * Built during field initialisation on the main thread, so handleMessage runs on the main
     * looper where views may be changed.
     */
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The value is checked before display, so "0" is never shown; the zero tick
                    // ends the countdown instead.
                    if (timerFlag == 0) {
                        restoreTimer();
                        return;
                    }
                    inputnew_phone_aty_getcode_reset.setText(timerFlag + "");
                    timerFlag--;
                    break;
            }
        }
    };


}
