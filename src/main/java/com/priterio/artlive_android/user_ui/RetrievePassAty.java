/*
 * Lets a user prove they own a phone number before resetting a password. Text watchers keep
 * phone_str and getcode_str in step with the two fields. The code button asks the server to send a
 * code and starts a 60-step countdown on the button. The confirm button checks the number and code
 * with the server and, on success, opens ResetPassAty with the number. Requests report on the main
 * thread, and their subscriptions go into compositeDisposable, which onDestroy clears along with
 * the countdown timer.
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
import com.priterio.artlive_android.globainterface.IAuthCode;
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

public class RetrievePassAty extends StackActivity {


    @ViewInject(R.id.retrievepass_aty_phone_et)
    private EditText phone_et;//手机号码输入框

    @ViewInject(R.id.retrievepass_aty_getcode_et)
    private EditText getcode_et;//验证码输入框


    @ViewInject(R.id.retrievepass_aty_getcode_reset)
    private TextView register_aty_getcode_reset;//获取验证码按钮

    @ViewInject(R.id.retrievepass_aty_phone_et_clear)
    private ImageView phone_et_clear;//手机号清空btn

    @ViewInject(R.id.retrievepass_aty_getcode_reset_clear)
    private ImageView getcode_et_clear;//验证码清空btn


    @ViewInject(R.id.retrievepass_aty_loginbtn)
    private Button retrievepass_aty_loginbtn;//登陆按钮

    @ViewInject(R.id.retrievepass_cancle)
    private TextView retrievepass_cancle;//取消按钮

    /**
     * The timer and task exist only after a code request succeeds. timerFlag holds the seconds
     * still to show, counting from 60 down to 0, and restoreTimer sets it back to 60.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private int timerFlag = 60;

    /**
     * Set only by the text watchers, so each stays null until its field is first edited.
     */
    private String phone_str, getcode_str;
    private Context context;

    private CompositeDisposable compositeDisposable;//事物订阅管理
    /**
     * Copied from phone_str at the moment the check is sent, and that copy is what goes into the
     * intent for ResetPassAty.
     */
    private String jump_phone_str;//传给重置密码页面的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievepass_aty);

        //注入框架！！注意！必须写在 setContentView之后
        ViewUtils.inject(this);

        //初始化标题头
        setTitleTheme(this, true);

        init();
        initView();

        // Paired with removeActivity in onDestroy.
        addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps their callbacks from touching views after the page is
        // gone. The timer is stopped so that no more ticks are posted.
        compositeDisposable.clear();
        if (timer != null) {
            timer.cancel();
        }

        removeActivity(this);
    }



    private void init(){


        context = this;
        compositeDisposable = new CompositeDisposable();

    }


    private void initView(){


        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is shown only while the field holds text. Clearing the field
                // through setText runs this same path.
                phone_str = s.toString();

                if(TextUtils.isEmpty(phone_str)){

                    phone_et_clear.setVisibility(View.INVISIBLE);
                }else{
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

                getcode_str = s.toString();

                if(TextUtils.isEmpty(getcode_str)){

                    getcode_et_clear.setVisibility(View.INVISIBLE);
                }else{
                    getcode_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @OnClick({R.id.retrievepass_aty_loginbtn, R.id.retrievepass_cancle, R.id.retrievepass_aty_getcode_reset, R.id.retrievepass_aty_getcode_reset_clear, R.id.retrievepass_aty_phone_et_clear})
    public void onClick(View v){

        switch (v.getId()){

            case R.id.retrievepass_aty_loginbtn:

                // Nothing is sent if either field is empty or was never edited. The button stays
                // disabled until the request ends, which keeps a second check from going out
                // meanwhile.
                if(!TextUtils.isEmpty(phone_str) && !TextUtils.isEmpty(getcode_str)){
                    jump_phone_str = phone_str;

                    retrievepass_aty_loginbtn.setEnabled(false);

                    verifyCode();
                }
                break;
            //手机号清空事件
            case R.id.retrievepass_aty_phone_et_clear:

                // setText fires the watcher, which empties phone_str and hides the clear icon.
                phone_et.setText("");
                break;

            case R.id.retrievepass_cancle:

                finish();
                break;

            case R.id.retrievepass_aty_getcode_reset:


                // The button is disabled before the request. restoreTimer enables it again, either
                // when the request fails or when the countdown runs out.
                hineTimerBtn();
                getCode();
                break;

            //验证码清空事件
            case R.id.retrievepass_aty_getcode_reset_clear:

                getcode_et.setText("");
                break;

            default:

                break;
        }


    }



    private void verifyCode(){


        // The server is called on an io thread, and the answer is handled on the main thread so
        // the callbacks can change views.
        HttpHelp.baseHttpRequest(context, "https://api.example-service.example/union/").create(IAuthCode.class).authcode(phone_str, getcode_str).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {

                        // A null answer is reported the same way as a network error.
                        if(value == null){

                            show_error_Dialog("认证失败", "请检查网络");
                        }else{

                            // ResetPassAty opens only when showDialog accepts the answer.
                            // Otherwise showDialog handles the message itself.
                            if(showDialog(value, "认证失败")){

                                Intent intent = new Intent();
                                intent.putExtra("jump_phone", jump_phone_str);

                                intent.setClass(context, ResetPassAty.class);
                                startActivity(intent);
                            }
                        }

                        // Re-enabled after any answer, including after ResetPassAty has been
                        // started, so returning to this page leaves the button usable.
                        retrievepass_aty_loginbtn.setEnabled(true);

                    }

                    @Override
                    public void onError(Throwable e) {

                        show_error_Dialog("认证失败", "请检查网络");

                        retrievepass_aty_loginbtn.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //获取验证码
    private void getCode(){


        HttpHelp.baseHttpRequest(context, "https://api.example-service.example/union/").create(IGetPhoneCode.class).getCode(phone_str).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {


                        // On success a daemon Timer posts message 1 to handler right away and then
                        // every 1000 ms. Ticks run on the timer's own thread, and handler moves
                        // the label update to the main thread.
                        if(showDialog(value, "获取验证码失败")){

                            timer = new Timer(true);
                            task = new TimerTask() {
                                @Override
                                public void run() {


                                    handler.sendEmptyMessage(1);
                                }
                            };
                            timer.schedule(task, 0, 1000);
                        }else{

                            // On failure the countdown never starts, and the button is made usable
                            // again at once.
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




    /**
     * Created while the activity is built, so it handles messages on the main thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    // Tracing it: the first tick shows 60, the next ones show 59 through 1, and
                    // the 61st tick (about 60 s after the start) finds 0 and restores the button.
                    if (timerFlag == 0) {

                        restoreTimer();
                    } else {

                        register_aty_getcode_reset.setText(timerFlag + "");
                        timerFlag --;
                    }

                    break;

                default:

                    break;
            }
        }

    };


    private void hineTimerBtn(){

        register_aty_getcode_reset.setEnabled(false);
    }

    //恢复倒计时
    private void restoreTimer(){

        // A cancelled java.util.Timer cannot be scheduled again, which is why getCode builds a new
        // one for every countdown. Setting the counter back to 60 makes the next countdown start
        // full.
        timerFlag = 60;
        if (timer != null) {

            timer.cancel();
        }

        register_aty_getcode_reset.setText("获取验证码");
        register_aty_getcode_reset.setEnabled(true);
    }

}
