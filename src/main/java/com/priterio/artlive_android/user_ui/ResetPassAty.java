/*
 * Lets the user set a new password for a phone number that an earlier screen passes in the Intent
 * extra "jump_phone". The button handler reads both password fields and stops if either is empty;
 * resetPass then checks that the two entries match, that containSpace returns false and that the
 * password has at least six characters, and only then calls the reset endpoint. The request runs
 * on an io thread with its result on the main thread, and a true result from showDialog calls
 * cancelActivity.
 */
package com.priterio.artlive_android.user_ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.StackActivity;
import com.priterio.artlive_android.globainterface.IResetPass;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ResetPassAty extends StackActivity {
    @ViewInject(R.id.resetpass_aty_et)
    private EditText resetpass_aty_et;
    @ViewInject(R.id.resetpass_aty_rp_et)
    private EditText resetpass_aty_rp_et;

    private Context context; // 上下文对象
    private String phone_str;// 手机号
    private String pass_str;
    private String pass_rp_str;

    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpass_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        removeActivity(this);
    }

    /**
     * 初始化
     */
    private void init() {
        context = this;
        compositeDisposable=new CompositeDisposable();
        // phone_str is null when the launching Intent has no "jump_phone" extra, and it is sent to
        // the server as it is.
        phone_str=getIntent().getStringExtra("jump_phone");
    }

    @OnClick({R.id.resetpass_aty_loginbtn, R.id.resetpass_aty_cancle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetpass_aty_loginbtn:
                pass_str = resetpass_aty_et.getText().toString();
                pass_rp_str = resetpass_aty_rp_et.getText().toString();
                // Both fields are read fresh on each tap, and a blank field ends the click with no
                // message.
                if (TextUtils.isEmpty(pass_str) || TextUtils.isEmpty(pass_rp_str)) return;
                resetPass();
                break;

            case R.id.resetpass_aty_cancle:
                finish();
                break;
        }
    }

    /**
     * 重置密码
     * */
    private void resetPass() {
        // Rejects the input when the two entries differ, when containSpace(pass_str) is true, or
        // when the length is under six; for example "abc12" has length 5 and gets the error
        // dialog.
        if (!TextUtils.equals(pass_str, pass_rp_str) || containSpace(pass_str) || pass_str.length() < 6) {
            show_error_Dialog("密码错误", "俩次密码输入不同或包含空格,不能小于六位");
            return;
        }

        HttpHelp.baseHttpRequest(context, "https://www.host.example/union/").create(IResetPass.class)
                .resetPass(phone_str, pass_rp_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel m) {
                        // Only a true result from showDialog calls cancelActivity; otherwise the
                        // screen stays open so the user can try again.
                        if (showDialog(m, "重置失败"))
                            cancelActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("重置失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
