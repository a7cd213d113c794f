/*
 * Shows live search results as a single MyListView filled by LiveListAdapter. The adapter is built
 * from the activity context alone, so this screen passes it no query.
 */
package com.priterio.artlive_android.search;

import android.content.Context;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyListView;
import com.priterio.artlive_android.list_ui.adapter.LiveListAdapter;

public class SearchLiveAty extends BasicActivity {

    private Context context;
    @ViewInject(R.id.search_live_aty_listview)
    private MyListView search_live_aty_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_live_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
    }

    /**
     * Called after ViewUtils.inject, so the list view is already injected when its adapter is set
     * here.
     */
    private void init() {
        context = this;
        search_live_aty_listview.setAdapter(new LiveListAdapter(context));
    }
}
