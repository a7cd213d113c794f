/*
 * Shows one image file full-screen: start puts the file path into the launching Intent under
 * "icon", onCreate reads it back, and Glide decodes that file into the injected ImageView, fitted
 * to it, with the same drawable while loading and on failure. The cancel button closes the screen.
 */
package com.priterio.artlive_android.shorvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

import java.io.File;

public class PlayImageActivity extends BasicActivity {

    @ViewInject(R.id.play_image_activity_img)
    private ImageView play_image_activity_img;

    private Context context;
    private String path = "";

    /**
     * Callers should launch this screen through here so the extra key matches the one init reads.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PlayImageActivity.class);
        intent.putExtra("icon", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_image_activity);
        // Injection must follow setContentView and precede initView, because it binds the
        // ImageView that Glide draws into.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init must run first, since initView needs both context and path to be set.
        init();
        initView();
    }

    private void init() {
        context = this;
        path = getIntent().getStringExtra("icon");
    }

    private void initView() {
        Glide.with(context)
                .load(new File(path))
                .fitCenter()
                .placeholder(R.mipmap.home_master_viewpagr_normal)
                .error(R.mipmap.home_master_viewpagr_normal)
                .dontAnimate().into(play_image_activity_img);
    }

    @OnClick({R.id.play_image_activity_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_image_activity_cancle:
                finish();
                break;

            default:
                break;
        }
    }


}
