/*
 * Shows a splash screen that starts the push SDK, stores a hashed device key and a user-agent
 * string in shared preferences, and fetches a major list into the application object. After two
 * seconds it opens the home activity; onCreate runs these steps in a fixed order.
 */
package com.priterio.artlive_android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.priterio.artlive_android.globainterface.IPreference;
import com.priterio.artlive_android.home.HomeFragmentAty;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.service.GeTuiIntentService;
import com.priterio.artlive_android.service.GeTuiPushService;
import com.priterio.artlive_android.utils.MD5Util;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WelcomeAty extends BasicActivity {
    /**
     * Delay in milliseconds before launcher opens the home screen.
     */
    private static final int LAUNCHER_TIMEOUT = 2000;
    private Context context;
    private ArtliveApp artliveApp;
    private ImageView imgb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_aty);

        imgb = findViewById(R.id.imgb);

        setTitleTheme(this, true);

        // init must run first because it assigns context and artliveApp, which loadmajorList and
        // the Glide call at the end of onCreate read.
        init();
        initData();
        loadmajorList();
        launcher();

        Glide.with(context)
                .load("http://cdn.example/662540d0-3389-4545-af6b-3ac3f9ea678f.jpg")
                .into(imgb);
    }


    private void init(){
        context = this;
        artliveApp = (ArtliveApp)  context.getApplicationContext();
        // 个推SDK初始化
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);

        // 注册消息处理 intentservice
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    }

    /**
     * 初始化基本数据
     *
     */
    private void initData() {
        PackageManager pm = this.getPackageManager();
        // Fallback kept when the package lookup throws, since the catch below is empty.
        String app_version ="1.0.0";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            app_version = pi.versionName;
        } catch (Exception e) {
        }

        String androidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String SerialNumber = android.os.Build.SERIAL;

        SharedPreferences cookiesp = this.getApplicationContext().getSharedPreferences(
                "xyxy_cookiesp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cookiesp.edit();
        try {
            // The stored key is the MD5 of version, Android ID and serial joined by underscores,
            // e.g. 1.0.0_abc_XYZ; if hashing throws, the key is not written.
            editor.putString("xyxy_solename", MD5Util.getMD5(app_version + "_" + androidID + "_"+SerialNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mobile = android.os.Build.MODEL;
        String version = android.os.Build.VERSION.RELEASE;
        // For example, model M1 on release 9 yields "Android M1 9".
        editor.putString("xyxy_user_agent", String.format("%s %s %s", "Android", mobile, version));

        // commit writes synchronously, so both values are stored before onCreate continues.
        editor.commit();
    }

    /**
     * 启动页面
     */
    private void launcher() {
        // This Handler uses the looper of the thread running onCreate, so the runnable later runs
        // on the main thread.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                Intent mainIntent = new Intent(WelcomeAty.this,HomeFragmentAty.class);
                startActivity(mainIntent);
                // finish takes the splash off the back stack, so back from the home screen does
                // not return here.
                finish();
            }
        }, LAUNCHER_TIMEOUT);

    }

    private void loadmajorList() {
        // The request runs on an IO thread and its result arrives on the main thread; errors are
        // ignored, so a failed request leaves the app's majors unchanged.
        HttpHelp.baseHttpRequest
                (context, "https://api.example/union/")
                .create(IPreference.class)
                .getMajorList("/v1/m/user/preference")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreferenceListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PreferenceListModel value) {
                        // Only a non-null response replaces the majors held by the application
                        // object.
                        if(null != value){
                            artliveApp.setMajorsBeen(value.getData().getMajors());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
