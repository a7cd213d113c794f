/*
 * Settings screen showing the phone number passed in the "jump_phone" extra and the image cache
 * size, with entries for password, phone change, account binding, about, cache clearing and
 * logout. onResume finishes the screen whenever HttpHelp.isLogin is false, so it closes after
 * logout or when returned to after another screen has blanked the login data. The phone number is
 * carried into the password and phone-change screens.
 */
package com.priterio.artlive_android.setting_child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.GlideCacheUtil;
import com.priterio.artlive_android.utils.PermissionChecker;

public class SettingAty extends BasicActivity {

    private String phone;
    private RelativeLayout relayout;
    @ViewInject(R.id.setting_glide_cahce_tv)
    private TextView setting_glide_cahce_tv;
    @ViewInject(R.id.setting_aty_phone_tv)
    private TextView setting_aty_phone_tv;
    private Context context;

    /**
     * InputNewPhoneAty calls this with the new number after a phone change. The extra is read in
     * init, or in onNewIntent when an existing instance receives the intent.
     */
    public static void start(Activity activity, String mobile) {
        Intent intent = new Intent(activity, SettingAty.class);
        intent.putExtra("jump_phone", mobile);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return from a child screen, so the login check
        // applies in both cases.
        if (!HttpHelp.isLogin(context)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaces the number from the first launch, so later actions pass on the updated
            // phone.
            phone = intent.getStringExtra("jump_phone");
            setting_aty_phone_tv.setText(phone);
        }
    }

    private void init() {
        context = this;
        phone = getIntent().getStringExtra("jump_phone");
    }

    private void initView() {
        setting_aty_phone_tv.setText(phone);
        // The cache size is only read when isPermissionOK passes; otherwise the text keeps its
        // layout value.
        if (isPermissionOK(context))
            setting_glide_cahce_tv.setText(GlideCacheUtil.getInstance().getCacheSize(context));
        relayout = findViewById(R.id.relayout);
    }

    @OnClick({R.id.setting_aty_cancle,
            R.id.setting_aty_pass_group,
            R.id.setting_aty_changephone_group,
            R.id.setting_aty_about_group, R.id.setting_aty_tuichu_group, R.id.setting_aty_bind_group, R.id.setting_glide_cahce_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_aty_cancle:
                finish();
                break;
            case R.id.setting_aty_pass_group:
                ChangePassAty.start((Activity) context, phone);
                break;
            case R.id.setting_aty_changephone_group:
                ChangePhoneAty.start((Activity) context, phone);
                break;
            case R.id.setting_aty_about_group:
                startActivity(new Intent(context, AboutAty.class));
                break;
            case R.id.setting_aty_tuichu_group:
                // Logout blanks the stored id and token, the same way the password and phone flows
                // do, and then closes the screen.
                HttpHelp.saveId(context, "");
                HttpHelp.saveToken(context, "");
                finish();
                break;
            case R.id.setting_aty_bind_group:
                startActivity(new Intent(context, BindAccountAty.class));
                break;
            case R.id.setting_glide_cahce_tv:
                GlideCacheUtil.getInstance().clearImageAllCache(context);
                // Shows 0 directly after clearing instead of measuring the cache again.
                setting_glide_cahce_tv.setText("0");
                break;
        }
    }

    /**
     * Before Android M (API 23) no runtime check is made and the result is true. On M and later
     * the result is whatever PermissionChecker.checkPermission returns.
     */
    private boolean isPermissionOK(Context context) {
        PermissionChecker mPermissionChecker = new PermissionChecker((Activity) context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionChecker.checkPermission())
                return true;
            return false;
        } else
            return true;
    }
}
