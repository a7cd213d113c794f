/*
 * Shows one of two paged lists, chosen by a row of five tabs: tabs at index 1 and 4 fill the lower
 * recycler from getAllAnswer, and the other three fill the upper recycler from getAlllive. start
 * passes the first tab index and a sort type as extras, initView reads them, and onResume hands
 * them to setEnable. setEnable restyles the tabs, empties the chosen list, resets the shared page
 * counter to 1 and sends the first request. Every request's Disposable goes into one
 * CompositeDisposable, which setEnable and onDestroy clear so replies for an abandoned tab or a
 * finished screen are no longer delivered.
 */
package com.priterio.artlive_android.user_child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.TeacherFudaoDetail;
import com.priterio.artlive_android.detail.TeacherJiaoXueDetail;
import com.priterio.artlive_android.globainterface.IMySelfAllAnswer;
import com.priterio.artlive_android.globainterface.IMySelfAllLive;
import com.priterio.artlive_android.livestreaming.LiveStreamlingAty;
import com.priterio.artlive_android.model.TeacheingIndentListModel;
import com.priterio.artlive_android.model.TeacheingIndentWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishBuZhiZuoYeDetail;
import com.priterio.artlive_android.user_child.adapter.TeacheingIndentListAdapter;
import com.priterio.artlive_android.user_child.adapter.TeacheingwokIndentListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲课主页预约信息列表
 */
public class TeacheingIndentListAty extends BasicActivity {
    /**
     * Tab indices 0 to 4, in the same order as sortBars_tv and sortBars_line; setEnable uses
     * sortord directly as an index into those lists, so it must stay in this range.
     */
    public static final int DAIFUDAO = 4;
    public static final int DAIBUZHI = 3;
    public static final int DAIZHIBO = 2;
    public static final int QUANBU_FUDAO = 1;
    public static final int QUANBU_KECHENG = 0;
    /**
     * Plain numbers reused in three roles: tab indices, sortType values sent to the server, and
     * liveStatus codes compared in the item-child handler.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    @ViewInject(R.id.teacheing_indentlist_aty_level1_tv)
    private TextView teacheing_indentlist_aty_level1_tv;
    @ViewInject(R.id.teacheing_indentlist_aty_level1_line)
    private TextView teacheing_indentlist_aty_level1_line;
    @ViewInject(R.id.teacheing_indentlist_aty_level2_tv)
    private TextView teacheing_indentlist_aty_level2_tv;
    @ViewInject(R.id.teacheing_indentlist_aty_level2_line)
    private TextView teacheing_indentlist_aty_level2_line;
    @ViewInject(R.id.teacheing_indentlist_aty_level3_tv)
    private TextView teacheing_indentlist_aty_level3_tv;
    @ViewInject(R.id.teacheing_indentlist_aty_level3_line)
    private TextView teacheing_indentlist_aty_level3_line;
    @ViewInject(R.id.teacheing_indentlist_aty_level4_tv)
    private TextView teacheing_indentlist_aty_level4_tv;
    @ViewInject(R.id.teacheing_indentlist_aty_level4_line)
    private TextView teacheing_indentlist_aty_level4_line;
    @ViewInject(R.id.teacheing_indentlist_aty_level5_tv)
    private TextView teacheing_indentlist_aty_level5_tv;
    @ViewInject(R.id.teacheing_indentlist_aty_level5_line)
    private TextView teacheing_indentlist_aty_level5_line;
    @ViewInject(R.id.teacheing_indentlist_aty_recycler)
    private RecyclerView teacheing_indentlist_aty_recycler;
    @ViewInject(R.id.teacheing_indentlist_aty_fault_btn)
    private Button fault_btn;
    @ViewInject(R.id.teacheing_indentlist_aty_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.teacheing_indentlist_aty_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.teacheing_indentwoklist_aty_recycler)
    private RecyclerView teacheing_indentwoklist_aty_recycler;
    /**
     * Filled by fillArrayList in tab order, so entry i is the label and underline of tab i.
     */
    private List<TextView> sortBars_tv;             //用于排序栏
    private List<TextView> sortBars_line;           //用于排序栏
    private TeacheingIndentListAdapter adapter;
    private TeacheingwokIndentListAdapter wokadapter;
    /**
     * Always this activity, which is why the click handlers can cast it to Activity.
     */
    private Context context;
    /**
     * The adapters are built over these two lists themselves, so a clear or addAll on a list,
     * followed by a notify or setNewData call, is how the rows change.
     */
    private List<TeacheingIndentListModel.DataBean.ListBean> datalist;
    private List<TeacheingIndentWokListModel.DataBean.ListBean> wokdatalist;
    private CompositeDisposable compositeDisposable;
    /**
     * One counter shared by both lists; only the visible list can trigger load-more, and every tab
     * switch resets it to 1.
     */
    private int page = 1;
    /**
     * Index of the selected tab; it also decides which of the two lists and requests is used.
     */
    private int sortord;                          //排序条件
    /**
     * Sent unchanged as the third argument of both list requests.
     */
    private int sortType;                       //排序类型

    /**
     * sortord must be 0 to 4, or setEnable fails when it indexes the tab lists on the first
     * onResume.
     */
    public static void start(Activity activity, int sortord, int sortType) {
        Intent intent = new Intent(activity, TeacheingIndentListAty.class);
        intent.putExtra("source_key", sortord);
        intent.putExtra("sort_type", sortType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init creates the lists and adapters, fillArrayList fills the tab lists,
        // and initView reads the extras; setEnable in onResume needs all three.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacheing_indentlist_aty);
        ViewUtils.inject(this);
        setTitleTheme(TeacheingIndentListAty.this, true);
        init();
        fillArrayList();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a detail screen, so the current tab is
        // reloaded from page 1 each time.
        setEnable(sortord, sortType);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their callbacks do not touch views after the activity is
        // gone.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        sortBars_tv = new ArrayList<>();
        sortBars_line = new ArrayList<>();
        datalist = new ArrayList<>();
        wokdatalist = new ArrayList<>();
        adapter = new TeacheingIndentListAdapter(context, R.layout.teacheing_indent_aty_listitem, datalist);
        wokadapter = new TeacheingwokIndentListAdapter(context, R.layout.teacheing_indentwok_list_item, wokdatalist);

    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        teacheing_indentlist_aty_recycler.setLayoutManager(linearLayoutManager);
        teacheing_indentlist_aty_recycler.setAdapter(adapter);
        adapter.bindToRecyclerView(teacheing_indentlist_aty_recycler);
        // Called before any data arrives; paging is switched on again later by
        // setEnableLoadMore(true) in setEnable.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; loadContentLive lowers it again if that
                // page comes back empty or fails.
                page++;
                loadContentLive();
            }
        }, teacheing_indentlist_aty_recycler);
        // Rows in the upper list have no whole-item action, only the child-view actions below.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.teacheing_indent_aty_listitem_intro:          //查看老师简介
                        Intent intent = new Intent();
                        intent.setClass(context, MasterLiveDetailAty.class);
                        intent.putExtra("live_id", datalist.get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.teacheing_indent_aty_listitem_livebtn:        //直播按钮
                        // Status 0 opens LiveStreamlingAty with the item id and title, status 1
                        // opens PublishBuZhiZuoYeDetail with the id and type, and any other status
                        // does nothing.
                        if (datalist.get(position).getLiveStatus() == ZERO) {
                            LiveStreamlingAty.start((Activity) context, datalist.get(position).getId(), datalist.get(position).getTitle());
                        } else if (datalist.get(position).getLiveStatus() == ONE) {
                            PublishBuZhiZuoYeDetail.start((Activity) context, datalist.get(position).getId(), datalist.get(position).getType());

                        }

                        break;
                    case R.id.teacheing_indent_aty_listitem_img:            //我的老师头像
                        TeacherJiaoXueDetail.start((Activity) context, datalist.get(position).getId());
                        break;
                    default:
                        break;
                }
            }
        });


        // The lower list is set up like the upper one but pages through loadContentWok, and the
        // same page counter is used.
        LinearLayoutManager woklinearLayoutManager = new LinearLayoutManager(context);
        woklinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        teacheing_indentwoklist_aty_recycler.setLayoutManager(woklinearLayoutManager);
        teacheing_indentwoklist_aty_recycler.setAdapter(wokadapter);
        wokadapter.bindToRecyclerView(teacheing_indentwoklist_aty_recycler);
        wokadapter.disableLoadMoreIfNotFullPage();
        wokadapter.setLoadMoreView(new RecycleViewFooter());
        wokadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadContentWok();
            }
        }, teacheing_indentwoklist_aty_recycler);
        wokadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item id is the only value passed to the detail screen.
                TeacherFudaoDetail.start((Activity) context, wokdatalist.get(position).getId());
            }
        });

        // These extras are read last in onCreate, and the first load waits for onResume; both
        // default to 0, which is the first tab with sort type 0.
        sortType = getIntent().getIntExtra("sort_type", 0);
        sortord = getIntent().getIntExtra("source_key", 0);
    }


    /**
     * The two lists must be filled in the same order so that index i matches in both.
     */
    private void fillArrayList() {
        //加入Bar栏的TextView
        sortBars_tv.add(teacheing_indentlist_aty_level1_tv);
        sortBars_tv.add(teacheing_indentlist_aty_level2_tv);
        sortBars_tv.add(teacheing_indentlist_aty_level3_tv);
        sortBars_tv.add(teacheing_indentlist_aty_level4_tv);
        sortBars_tv.add(teacheing_indentlist_aty_level5_tv);

        //加入线
        sortBars_line.add(teacheing_indentlist_aty_level1_line);
        sortBars_line.add(teacheing_indentlist_aty_level2_line);
        sortBars_line.add(teacheing_indentlist_aty_level3_line);
        sortBars_line.add(teacheing_indentlist_aty_level4_line);
        sortBars_line.add(teacheing_indentlist_aty_level5_line);


    }

    // SortBar 栏的点击事件
    @OnClick({R.id.teacheing_indentlist_aty_level1, R.id.teacheing_indentlist_aty_level2, R.id.teacheing_indentlist_aty_level3,
            R.id.teacheing_indentlist_aty_level4, R.id.teacheing_indentlist_aty_level5, R.id.teacheing_indentlist_aty_cancle})
    public void onClick(View view) {
        // The cancel button closes the screen; each tab switches only if it is not already
        // selected, which avoids a needless reload.
        switch (view.getId()) {
            case R.id.teacheing_indentlist_aty_cancle:  //点击取消然后关闭该页面
                finish();
                break;
            case R.id.teacheing_indentlist_aty_level1:
                // Tabs send these (tab, sortType) pairs: 1 sends (0,0), 2 sends (1,0), 3 sends
                // (2,1), 4 sends (3,2), 5 sends (4,1).
                if (sortord != QUANBU_KECHENG)
                    setEnable(ZERO, ZERO);
                break;
            case R.id.teacheing_indentlist_aty_level2:
                if (sortord != QUANBU_FUDAO)
                    setEnable(ONE, ZERO);
                break;
            case R.id.teacheing_indentlist_aty_level3:
                if (sortord != DAIZHIBO)
                    setEnable(TWO, ONE);
                break;
            case R.id.teacheing_indentlist_aty_level4:
                if (sortord != DAIBUZHI)
                    setEnable(DAIBUZHI, TWO);
                break;
            case R.id.teacheing_indentlist_aty_level5:
                if (sortord != DAIFUDAO)
                    setEnable(DAIFUDAO, ONE);
                break;

        }
    }


    /**
     * Requests the current page of the lower list for the signed-in user and sortType, runs it on
     * the io scheduler and delivers the result on the main thread.
     */
    private void loadContentWok() {
        HttpHelp.baseHttpRequest(context, "https://www.api-service.example/union/").create(IMySelfAllAnswer.class)
                .getAllAnswer(HttpHelp.getUserId(context), page, sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacheingIndentWokListModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(TeacheingIndentWokListModel value) {

                        // A null body, null data, null list and an empty list are all handled as
                        // "no rows".
                        if (page == 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            //第一页且没有数据显示数据空的界面
                            emptyList(recyclerview_empty, teacheing_indentwoklist_aty_recycler);
                        } else if (page > 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            //不是第一页就没更多数据
                            page--;
                            wokadapter.loadMoreEnd();
                        } else {
                            wokdatalist.addAll(value.getData().getList());
                            wokadapter.notifyDataSetChanged();
                            // This compares the total rows loaded, not the size of this page. For
                            // example, a first page of 7 rows ends paging at once. Pages of 10 and
                            // then 3 give 13 rows, so paging stays open until an empty page 3 sets
                            // page back to 2 and calls loadMoreEnd.
                            if (10 > wokdatalist.size()) {  //如果小于每页的的数据无需加载更多
                                wokadapter.loadMoreEnd();
                            } else {
                                wokadapter.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed first page, the retry click runs faultDataFillList on the
                        // fault view and list and then repeats the request with page still 1.
                        if (page == 1) {
                            faultList(recyclerview_fault, fault_btn, teacheing_indentwoklist_aty_recycler, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, teacheing_indentwoklist_aty_recycler);
                                    loadContentWok();

                                }
                            });
                        }
                        // Rolling back means the next load-more asks for the same page again; the
                        // footer shows the failure.
                        if (page > 1) {
                            page--;
                            wokadapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as loadContentWok, for the upper list through getAlllive, filling datalist and
     * adapter.
     */
    private void loadContentLive() {
        HttpHelp.baseHttpRequest(context, "https://www.api-service.example/union/").create(IMySelfAllLive.class)
                .getAlllive(HttpHelp.getUserId(context), page, sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacheingIndentListModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(TeacheingIndentListModel value) {

                        // The empty and no-more checks match the lower list and treat null parts
                        // and zero rows the same way.
                        if (page == 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            //第一页且没有数据显示数据空的界面
                            emptyList(recyclerview_empty, teacheing_indentlist_aty_recycler);
                        } else if (page > 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            //不是第一页就没更多数据
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            datalist.addAll(value.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Compares the total rows loaded against 10, as in loadContentWok.
                            if (10 > datalist.size()) {  //如果小于每页的的数据无需加载更多
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The retry click repeats page 1 of this list.
                        if (page == 1) {
                            faultList(recyclerview_fault, fault_btn, teacheing_indentlist_aty_recycler, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, teacheing_indentlist_aty_recycler);
                                    loadContentLive();

                                }
                            });
                        }
                        // Rolling back means the next load-more asks for the same page again; the
                        // footer shows the failure.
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

    /**
     * Only one recycler is visible at a time, so only the visible one can request more pages.
     */
    private void changeWokList() {
        teacheing_indentlist_aty_recycler.setVisibility(View.GONE);
        teacheing_indentwoklist_aty_recycler.setVisibility(View.VISIBLE);
    }

    private void changeLiveList() {
        teacheing_indentlist_aty_recycler.setVisibility(View.VISIBLE);
        teacheing_indentwoklist_aty_recycler.setVisibility(View.GONE);
    }

    //选择排序条件
    private void setEnable(int position, int type) {
        // Both values are stored before the request because loadContentWok and loadContentLive
        // read sortType from the field.
        sortord = position;
        sortType = type;

        // Every tab is first reset to the enabled_true style with its underline hidden; then only
        // the selected tab gets the enabled_false style and a visible underline.
        for (int i = 0; i < sortBars_tv.size(); i++) {
            sortBars_tv.get(i).setTextAppearance(context, R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        sortBars_tv.get(position).setTextAppearance(context, R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(position).setVisibility(View.VISIBLE);

        // The page is reset and pending requests from the previous tab are disposed, so their late
        // replies cannot append to the new list or change page.
        page = 1;
        compositeDisposable.clear();
        // Tabs 1 and 4 use the lower list; tabs 0, 2 and 3 use the upper list.
        if (sortord == QUANBU_FUDAO || sortord == DAIFUDAO) {
            // The empty and fault views are passed with the recycler that is about to be shown,
            // before its list is cleared and reloaded.
            datafillList(recyclerview_empty, teacheing_indentwoklist_aty_recycler);
            faultDataFillList(recyclerview_fault, teacheing_indentwoklist_aty_recycler);
            wokdatalist.clear();
            // The same list instance is handed back after clearing, so the adapter and wokdatalist
            // stay the same object that the callbacks append to.
            wokadapter.setNewData(wokdatalist);
            // Paging is turned on for the fresh list, even if an earlier load ended it with
            // loadMoreEnd.
            wokadapter.setEnableLoadMore(true);
            changeWokList();
            loadContentWok();
        } else {
            // This branch mirrors the lower-list branch, using the upper recycler, datalist and
            // adapter.
            datafillList(recyclerview_empty, teacheing_indentlist_aty_recycler);
            faultDataFillList(recyclerview_fault, teacheing_indentlist_aty_recycler);
            datalist.clear();
            adapter.setNewData(datalist);
            adapter.setEnableLoadMore(true);
            changeLiveList();
            loadContentLive();
        }
    }
}
