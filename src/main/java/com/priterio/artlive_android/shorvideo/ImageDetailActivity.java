/*
 * Shows one image, passed as the "path" extra, through HttpHelp.glideLoad. A tap on the image or
 * on the close button finishes the activity.
 */
package com.priterio.artlive_android.shorvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

/**
 * 全屏查看网络图片，点图片或关闭返回
 */
public class ImageDetailActivity extends BasicActivity {

    @ViewInject(R.id.image_detail_activity_img)
    private ImageView image_detail_activity_img;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_activity);
        ViewUtils.inject(this);
        setTitleTheme(this, false);
        // getStringExtra gives null when no path was set, and that null is passed on unchanged.
        // R.mipmap.home_master_viewpagr_normal goes along as glideLoad's fourth argument.
        HttpHelp.glideLoad(this, image_detail_activity_img, getIntent().getStringExtra("path"), R.mipmap.home_master_viewpagr_normal);
    }

    @OnClick({R.id.image_detail_activity_img, R.id.image_detail_activity_cancle})
    public void onClick(View view) {
        // Both ids share this handler, and both simply finish, so there is no need to check the
        // view id.
        finish();
    }
}
