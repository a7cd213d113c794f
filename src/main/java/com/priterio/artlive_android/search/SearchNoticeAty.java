/*
 * Shows notice search results as a single MyListView filled by NoticeListAdapter. The adapter
 * receives only the activity context, so any rows it lists come from inside the adapter.
 */
package com.priterio.artlive_android.search;

import android.content.Context;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyListView;
import com.priterio.artlive_android.list_ui.adapter.NoticeListAdapter;

public class SearchNoticeAty extends BasicActivity {

    private Context context;
    @ViewInject(R.id.search_notice_aty_listview)
    private MyListView search_notice_aty_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_notice_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
    }

    /**
     * Depends on onCreate having called setContentView and ViewUtils.inject first, which assign
     * the list view used here.
     */
    private void init() {
        context = this;
        search_notice_aty_listview.setAdapter(new NoticeListAdapter(context));
    }
}
