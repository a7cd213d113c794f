/*
 * Opens a results screen that stacks six MyListView sections, one each for masters, live, works,
 * valuables, notices and students, each filled by its own list adapter. Every adapter is built
 * from the context alone, so this screen passes in no query or data, and what each section shows
 * is decided inside the adapters.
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
import com.priterio.artlive_android.list_ui.adapter.MasterListAdapter;
import com.priterio.artlive_android.list_ui.adapter.NoticeListAdapter;
import com.priterio.artlive_android.list_ui.adapter.StudentListAdapter;
import com.priterio.artlive_android.list_ui.adapter.ValuableListAdapter;
import com.priterio.artlive_android.list_ui.adapter.WorkListAdapter;

public class SearchCompositeAty extends BasicActivity {

    private Context context;
    @ViewInject(R.id.search_composite_aty_master_listview)
    private MyListView master_listview;
    @ViewInject(R.id.search_composite_aty_student_listview)
    private MyListView student_listview;
    @ViewInject(R.id.search_composite_aty_work_listview)
    private MyListView work_listview;
    @ViewInject(R.id.search_composite_aty_notice_listview)
    private MyListView notice_listview;
    @ViewInject(R.id.search_composite_aty_valuable_listview)
    private MyListView valuable_listview;
    @ViewInject(R.id.search_composite_aty_live_listview)
    private MyListView live_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchcomposite_aty);
        // Must follow setContentView so xUtils can find the annotated list views in the inflated
        // layout.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    private void init() {
        context = this;
    }

    /**
     * Runs after init because every adapter constructor takes the context assigned there, and a
     * null context would be passed otherwise.
     */
    private void initView() {
        master_listview.setAdapter(new MasterListAdapter(context));
        live_listview.setAdapter(new LiveListAdapter(context));
        work_listview.setAdapter(new WorkListAdapter(context));
        valuable_listview.setAdapter(new ValuableListAdapter(context));
        notice_listview.setAdapter(new NoticeListAdapter(context));
        student_listview.setAdapter(new StudentListAdapter(context));
    }
}
