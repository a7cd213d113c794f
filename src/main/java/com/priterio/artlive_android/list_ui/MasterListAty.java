/*
 * Shows a two-column grid of masters filtered by a user-type code, loaded page by page over the
 * network with RxJava and shown through a BaseQuickAdapter backed by one shared list. onCreate
 * injects views, builds the lists and adapter, highlights the default tab and requests page 1 of
 * type "4". Scrolling to the end raises page and calls loadContent again; onNext appends results
 * or moves the footer to its end state. Tapping a tab resets the page, list and in-flight requests
 * before reloading, and tapping an item opens the detail screen for that entry's id.
 */
package com.priterio.artlive_android.list_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.globainterface.IMasterListAty;
import com.priterio.artlive_android.list_ui.adapter.MasterListAtyAdapter;
import com.priterio.artlive_android.model.MasterListAtyModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 名家列表Aty
 *
 */

public class MasterListAty extends BasicActivity {
    /**
     * Codes sent to getMastListData as the sort type; the one in use is held in sortUserType.
     */
    private static final String SORT_TYPE_DASHI = "4";//大师等级
    private static final String SORT_TYPE_MINGSHI = "3";//名师等级
    private static final String SORT_TYPE_DAREN = "2";//达人等级

    public static final String SORT_TYPE_DAOSHI = "6";//导师等级
    /**
     * Indexes into sortBars_tv and sortBars_line, whose order is level1, level2, level3, daoshi,
     * so LEVEL1 = 2 selects the level3 tab.
     */
    private static final int LEVEL1 = 2;
    private static final int LEVEL2 = 1;
    private static final int LEVEL3 = 0;
    public static final int LEVEL4 = 3;

    @ViewInject(R.id.masterlist_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.masterlist_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.masterlist_recyclerview_fault_btn)
    private Button fault_btn;

    /**
     * The "0" is replaced by SORT_TYPE_DASHI in init before any request is sent.
     */
    private String sortUserType = "0";//4 大师 3 名师 2 达人 6 导师
    /**
     * Backing list for the adapter, which receives this same instance in its constructor and in
     * setNewData, so item positions index straight into it.
     */
    private List<MasterListAtyModel.DataBean.ListBean> masterwoksBeen;
    private MasterListAtyAdapter adapter;

    @ViewInject(R.id.masterlist_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.master_list_level1_tv)
    private TextView sortlevel1_tv;
    @ViewInject(R.id.master_list_level1_line)
    private TextView sortlevel1_line;
    @ViewInject(R.id.master_list_level2_tv)
    private TextView sortlevel2_tv;
    @ViewInject(R.id.master_list_level2_line)
    private TextView sortlevel2_line;
    @ViewInject(R.id.master_list_level3_tv)
    private TextView sortlevel3_tv;
    @ViewInject(R.id.master_list_level3_line)
    private TextView sortlevel3_line;

    @ViewInject(R.id.master_list_levedaoshi_tv)
    private TextView sortlevedaoshi;
    @ViewInject(R.id.master_list_levedaoshi_line)
    private TextView sortlevedaoshi_line;


    private List<TextView> sortBars_tv;
    private List<TextView> sortBars_line;
    private GridLayoutManager gridLayoutManager;
    private Context context;
    /**
     * One-based page number of the last page requested; it only drops back after an empty or
     * failed load-more, so it never goes below 1.
     */
    private int page = 1;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masterlist_aty);
        // Must run before init, which puts the injected tab views into the sort-bar lists.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending request so its callbacks cannot touch this screen's views after it
        // is gone.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        sortUserType = SORT_TYPE_DASHI;
        compositeDisposable = new CompositeDisposable();
        masterwoksBeen = new ArrayList<>();
        sortBars_line = new ArrayList<>();
        sortBars_tv = new ArrayList<>();
        adapter = new MasterListAtyAdapter(context, R.layout.masterlistaty_listview_item, masterwoksBeen);
        sortBars_tv.add(sortlevel1_tv);
        sortBars_tv.add(sortlevel2_tv);
        sortBars_tv.add(sortlevel3_tv);
        sortBars_tv.add(sortlevedaoshi);
        sortBars_line.add(sortlevel1_line);
        sortBars_line.add(sortlevel2_line);
        sortBars_line.add(sortlevel3_line);
        sortBars_line.add(sortlevedaoshi_line);
    }


    private void initView() {
        setEnable(LEVEL1);
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        // Each load-more moves to the next page; onNext or onError rolls page back if nothing
        // arrives.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadContent();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click arriving while the list was just cleared by a tab change.
                if (!masterwoksBeen.isEmpty()) {
                    //跳转到名家详情Aty
                    MasterDetailAty.start((Activity) context, masterwoksBeen.get(position).getId());
                    Log.e("TAG", "onItemClick: -----》" + masterwoksBeen.get(position).getId());
                }
            }
        });
    }

    public void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/")
                .create(IMasterListAty.class)
                .getMastListData(HttpHelp.getUserId(context), sortUserType, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MasterListAtyModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MasterListAtyModel value) {
                        // Page 1 with no items shows the empty layout; a later page with no items
                        // means the end of the data.
                        if (page == 1 && (value == null || value.getData() == null
                                || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            emptyList(recyclerview_empty, recyclerView);
                        } else if (page > 1 && (value == null || value.getData() == null
                                || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            masterwoksBeen.addAll(value.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Compares the accumulated total, not this page's count: a first page
                            // of 7 gives 7 < 10 and ends paging, while 10 followed by a page of 3
                            // gives 13 and keeps paging until a page comes back empty.
                            if (10 > masterwoksBeen.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            // The retry button passes the fault layout to faultDataFillList and
                            // reloads page 1 with the current sort type.
                            faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerView);
                                    loadContent();
                                }
                            });
                        }
                        // Same rollback as for an empty page, so a failed load-more asks for the
                        // same page number next time; the footer shows the load-failed view.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @OnClick({R.id.master_list_level1,
            R.id.master_list_level2,
            R.id.master_list_level3,
            R.id.master_list_levedaoshi,
            R.id.masterlist_title_cancle,
    })
    public void onClick(View view) {
        // Tab ids map to levels in reverse: master_list_level1 selects index 0 and type "2",
        // master_list_level3 selects index 2 and type "4".
        switch (view.getId()) {
            case R.id.masterlist_title_cancle:
                this.finish();
                break;
            case R.id.master_list_levedaoshi:
                setEnable(LEVEL4);
                changeSortList(SORT_TYPE_DAOSHI);
                break;
            case R.id.master_list_level1:
                setEnable(LEVEL3);
                changeSortList(SORT_TYPE_DAREN);
                break;
            case R.id.master_list_level2:
                setEnable(LEVEL2);
                changeSortList(SORT_TYPE_MINGSHI);
                break;
            case R.id.master_list_level3:
                setEnable(LEVEL1);
                changeSortList(SORT_TYPE_DASHI);
                break;
            default:
                break;
        }
    }

    private void changeSortList(String flag) {
        // Tapping the already selected tab does nothing, so the list is not reloaded needlessly.
        if (!TextUtils.equals(sortUserType, flag)) {
            sortUserType = flag;
            page = 1;
            // Disposes the in-flight request so an answer for the old sort type cannot be appended
            // to the new list; clear, unlike dispose, leaves the container usable for the next
            // subscription.
            compositeDisposable.clear();
            masterwoksBeen.clear();
            adapter.setNewData(masterwoksBeen);
            // Load-more may have been switched to its end state for the previous type, so it is
            // turned back on for the new one.
            adapter.setEnableLoadMore(true);
            // The empty and fault layouts go to datafillList and faultDataFillList before
            // reloading, the same call the retry button makes before its own reload.
            datafillList(recyclerview_empty, recyclerView);
            faultDataFillList(recyclerview_fault, recyclerView);
            loadContent();
        }
    }


    /**
     * Requires init to have filled both lists and position to be 0 to 3; every tab first gets the
     * enabled_true style and a hidden underline.
     */
    private void setEnable(int position) {
        for (int i = 0; i < sortBars_tv.size(); i++) {
            sortBars_tv.get(i).setTextAppearance(context, R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        // Only the chosen tab gets the enabled_false style and a visible underline.
        sortBars_tv.get(position).setTextAppearance(context, R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(position).setVisibility(View.VISIBLE);
    }
}
