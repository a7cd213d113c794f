/*
 * Shows a static intro screen whose only action is the cancel view, which finishes the activity.
 */
package com.priterio.artlive_android.setting_child;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

/**
 * @description:关于介绍
 */
public class AboutIntroAty extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_intro_aty);
		// No fields are injected here, but this call still wires the @OnClick handler to the
		// cancel view.
		ViewUtils.inject(this);
		setTitleTheme(this, true);
	}

	@OnClick({ R.id.about_aty_intro_title_cancle })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_aty_intro_title_cancle: //返回
			finish();
			break;
		default:
			break;
		}
	}

}
