/*
 * Shows master search results as a single MyListView filled by MasterListAdapter. The adapter is
 * constructed only from the activity context, with no query passed in.
 */
package com.priterio.artlive_android.search;

import android.content.Context;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyListView;
import com.priterio.artlive_android.list_ui.adapter.MasterListAdapter;

public class SearchMasterAty extends BasicActivity {

    private Context context;
    @ViewInject(R.id.search_master_aty_listview)
    private MyListView search_master_aty_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_master_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
    }

    /**
     * Runs after ViewUtils.inject in onCreate, so the injected list view is already assigned when
     * its adapter is set.
     */
    private void init() {
        context = this;
        search_master_aty_listview.setAdapter(new MasterListAdapter(context));
    }
}
