/*
 * Shows the about screen and routes its two clickable views through one xUtils @OnClick handler:
 * the cancel view closes the screen and the intro group opens AboutIntroAty.
 */
package com.priterio.artlive_android.setting_child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

/**
 * @description:关于
 */
public class AboutAty extends BasicActivity {
	@ViewInject(R.id.about_aty_title_cancle)
	private TextView about_aty_title_cancle;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_aty);
		// Injection binds the field and the @OnClick handler, so it must follow setContentView.
		ViewUtils.inject(this);
		setTitleTheme(this, true);
		
		init();
	}
	
	/******************************************
	 * 初始化
	 ********************************************/
	private void init() {
		// context holds this activity for building the Intent in onClick and is set before any
		// click can arrive.
		context = this;
	}

	@OnClick({ R.id.about_aty_title_cancle, R.id.about_aty_aboutintro_group})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_aty_title_cancle: //返回
			finish();
			break;
		case R.id.about_aty_aboutintro_group: //关于介绍
			startActivity(new Intent(context, AboutIntroAty.class));
			break;
		default:
			break;
		}
	}

}
