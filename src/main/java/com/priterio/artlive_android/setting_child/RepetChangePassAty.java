/*
 * Second step of a password change. The two fields must match, contain no space per containSpace,
 * and be at least six characters long before the new password is sent with the user id through
 * IUserSettingPass. When showDialog accepts the response, the stored id and token are blanked and
 * the screen finishes. The pending request is disposed in onDestroy.
 */
package com.priterio.artlive_android.setting_child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IUserSettingPass;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 再次确认新密码 修改密码
 */
public class RepetChangePassAty extends BasicActivity {

    private Context context;
    @ViewInject(R.id.repet_change_aty_et)
    private EditText repet_change_aty_et;
    @ViewInject(R.id.repet_change_aty_rp_et)
    private EditText repet_change_aty_rp_et;
    @ViewInject(R.id.repet_change_aty_loginbtn)
    private Button repet_change_aty_loginbtn;
    private String pass_str;
    private String pass_rp_str;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repetchange_pass_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes an unfinished request so its callbacks never touch this destroyed screen.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
    }

    @OnClick({R.id.repet_change_aty_cancle, R.id.repet_change_aty_loginbtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repet_change_aty_cancle:
                finish();
                break;
            case R.id.repet_change_aty_loginbtn:
                pass_str = repet_change_aty_et.getText().toString();
                pass_rp_str = repet_change_aty_rp_et.getText().toString();
                // Empty input in either field does nothing and shows no dialog.
                if (!TextUtils.isEmpty(pass_str) && !TextUtils.isEmpty(pass_rp_str)) {
                    // For example, "abc12" fails on length (5 < 6), "abc 123" fails on the space,
                    // and "abc123" typed twice passes.
                    if (!TextUtils.equals(pass_str, pass_rp_str) || containSpace(pass_str) || pass_str.length() < 6) {
                        show_error_Dialog("密码错误", "俩次密码输入不同或包含空格,不能小于六位");
                        return;
                    }
                    // The button is disabled after the request starts. Callbacks are delivered
                    // later on the main thread, so the disable always runs before onNext or
                    // onError enables it again.
                    resetPass();
                    repet_change_aty_loginbtn.setEnabled(false);
                }
                break;

        }
    }

    private void resetPass() {
        // Sends pass_rp_str, which equals pass_str once the check in onClick has passed.
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IUserSettingPass.class)
                .changePass(HttpHelp.getUserId(context),pass_rp_str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        repet_change_aty_loginbtn.setEnabled(true);
                        if (showDialog(value,"修改失败")) {
                            HttpHelp.saveId(context, "");
                            HttpHelp.saveToken(context, "");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        repet_change_aty_loginbtn.setEnabled(true);
                        // Errors here show a network dialog and also enable the button again.
                        show_error_Dialog("修改失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
