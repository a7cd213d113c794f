/*
 * Shows one list and hands it a WorkListAdapter created from this activity, which supplies every
 * row; nothing else is passed in.
 */
package com.priterio.artlive_android.search;

import android.content.Context;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyListView;
import com.priterio.artlive_android.list_ui.adapter.WorkListAdapter;

/**
 * @description:作品搜索详情
 */
public class SearchWorkAty extends BasicActivity {

	private Context context;
	@ViewInject(R.id.search_work_aty_listview)
	private MyListView search_work_aty_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_work_aty);
		// Injection runs after setContentView so the @ViewInject field resolves against this
		// layout, and init follows because it uses that field.
		ViewUtils.inject(this);
		setTitleTheme(this, true);

		init();
	}

	/******************************************
	 * 初始化
	 ********************************************/
	private void init() {
		context = this;
		search_work_aty_listview.setAdapter(new WorkListAdapter(context));
	}

}
