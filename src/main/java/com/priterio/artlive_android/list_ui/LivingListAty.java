/*
 * Shows a paged list of live sessions under two tabs, each tab mapping to a sort string sent to
 * the server. setEnable handles every tab change: it restyles the tab bar, cancels pending
 * requests, empties the list, resets page to 1 and calls loadContent. loadContent fetches one page
 * off the main thread and then, on the main thread, appends rows, ends or completes load-more, or
 * shows the empty or fault screen. The load-more listener advances page and calls loadContent
 * again, and page is stepped back whenever a later page is empty or fails.
 */
package com.priterio.artlive_android.list_ui;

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
import com.priterio.artlive_android.globainterface.ILivingList;
import com.priterio.artlive_android.list_ui.adapter.LivingListAtyAdapter;
import com.priterio.artlive_android.model.LivingListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LivingListAty extends BasicActivity {
    /**
     * 控件
     */
    //空界面
    @ViewInject(R.id.livinglist_aty_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    //错误界面
    @ViewInject(R.id.livinglist_aty_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    //点击重试数据按钮
    @ViewInject(R.id.livinglist_aty_recyclerview_fault_btn)
    private Button fault_btn;
    //RecyclerView
    @ViewInject(R.id.livinglist_aty_recyclerview)
    private RecyclerView livinglist_aty_recyclerview;
    @ViewInject(R.id.livinglist_aty_level1_tv)
    private TextView livinglist_aty_level1_tv;
    @ViewInject(R.id.livinglist_aty_level2_tv)
    private TextView livinglist_aty_level2_tv;
    @ViewInject(R.id.livinglist_aty_level1_line)
    private TextView livinglist_aty_level1_line;
    @ViewInject(R.id.livinglist_aty_level2_line)
    private TextView livinglist_aty_level2_line;


    /**
     * 数据
     */
    private int sortord;//0:讲堂;1:私塾
    /**
     * These strings are the sort values sent to the server, while TEACHER and MASTER index
     * sortBars_tv and sortBars_line in the order init adds them.
     */
    private static final String teacher = "讲堂";//TEACHER = 0;
    private static final String master = "私塾";//MASTER = 1;
    private static final int TEACHER = 0;
    private static final int MASTER = 1;
    private List<LivingListModel.DataBean.ListBean> datalist;
    /**
     * Page number of the latest request, starting at 1; onNext and onError use page == 1 to tell a
     * first load from a load-more.
     */
    private int page = 1;
    private LivingListAtyAdapter adapter;
    /**
     * Holds every in-flight request so a tab change or onDestroy can dispose them.
     */
    private CompositeDisposable compositeDisposable;
    private String sort;
    private Context context;
    //点击后设置的样式
    private List<TextView> sortBars_tv;
    private List<TextView> sortBars_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livinglist_aty);
        // Injection must come before init, since init puts the injected tab views into sortBars_tv
        // and sortBars_line; init in turn must precede initView, whose setEnable call needs the
        // adapter, the lists and compositeDisposable.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a late response from touching the views of a destroyed activity.
        compositeDisposable.clear();
    }

    /**
     * 数据和控件相关的初始化
     */
    private void init() {
        context = this;
        sort = teacher;//默认讲堂的标签显示
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        // The adapter is given this same datalist instance, so addAll in onNext followed by
        // notifyDataSetChanged is enough to show new rows.
        adapter = new LivingListAtyAdapter(context, R.layout.masterlive_list_aty_item, datalist);
        sortBars_tv = new ArrayList<>();
        sortBars_line = new ArrayList<>();
        sortBars_tv.add(livinglist_aty_level1_tv);
        sortBars_tv.add(livinglist_aty_level2_tv);
        sortBars_line.add(livinglist_aty_level1_line);
        sortBars_line.add(livinglist_aty_level2_line);
    }

    /**
     * 综合界面设置
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        livinglist_aty_recyclerview.setLayoutManager(layoutManager);
        livinglist_aty_recyclerview.setAdapter(adapter);
        adapter.bindToRecyclerView(livinglist_aty_recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves forward before the request; if that page comes back empty or fails,
                // onNext or onError steps it back so the next pull retries the same number.
                page++;
                loadContent();
            }
        }, livinglist_aty_recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(LivingListAty.this.context, MasterLiveDetailAty.class);
                // position indexes datalist directly, which holds because the adapter shows
                // datalist itself.
                intent.putExtra("live_id", LivingListAty.this.datalist.get(position).getId());
                startActivity(intent);
            }
        });
        // Starts on the first tab, which also fires the first request.
        setEnable(TEACHER);
    }

    @OnClick({R.id.livinglist_aty_title_cancle, R.id.livinglist_aty_level1, R.id.livinglist_aty_level2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.livinglist_aty_level1:
                // Tapping the tab already shown does nothing, so it neither reloads nor clears the
                // list. sort is set before setEnable because setEnable ends in loadContent, which
                // reads sort.
                if (sortord != TEACHER) {
                    sort = teacher;
                    setEnable(TEACHER);
                }
                break;
            case R.id.livinglist_aty_level2:
                if (sortord != MASTER) {
                    sort = master;
                    setEnable(MASTER);
                }
                break;
            case R.id.livinglist_aty_title_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求数据接口（按 sort 和 page）
     */
    private void loadContent() {
        //网络请求
        HttpHelp.baseHttpRequest(context, "https://www.artlive.example/union/")
                .create(ILivingList.class)
                .getLivingList(HttpHelp.getUserId(context), sort, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LivingListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LivingListModel livingListModel) {

                        // Example: a first page with no rows shows the empty screen; page 3 with
                        // no rows sets page back to 2 and marks load-more ended. A null model or
                        // null data is treated the same as an empty list.
                        if (page == 1 && (livingListModel == null || livingListModel.getData() == null || livingListModel.getData().getList() == null || livingListModel.getData().getList().size() <= 0)) {
                            //加载空页面
                            emptyList(recyclerview_empty, livinglist_aty_recyclerview);
                        } else if (page > 1 && (livingListModel == null || livingListModel.getData() == null || livingListModel.getData().getList() == null || livingListModel.getData().getList().size() <= 0)) {
                            //分页加载时，无数据（页码-1）
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            //数据加载
                            datalist.addAll(livingListModel.getData().getList());
                            adapter.notifyDataSetChanged();
                            //如果列表数据条数<10，则说明是最后一页（再拉取时不做请求）
                            if (10 > datalist.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed first page shows the retry screen. Later failures step
                        // page back and turn the footer to its load-failed view.
                        if (page == 1) {
                            //加载失败显示重试
                            faultList(recyclerview_fault, fault_btn, livinglist_aty_recyclerview, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //点击重新加载
                                    faultDataFillList(recyclerview_fault, livinglist_aty_recyclerview);
                                    // page is still 1 here, so the retry requests the first page
                                    // again.
                                    loadContent();
                                }
                            });
                        }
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
     * position must be TEACHER or MASTER, since it indexes the two-entry sortBars lists.
     */
    private void setEnable(int position) {
        sortord = position;
        //分别处理
        for (int i = 0; i < sortBars_tv.size(); i++) {
            sortBars_tv.get(i).setTextAppearance(context, R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        // The chosen tab takes the enabled_false style and a visible underline; the others keep
        // their space but hide the underline through INVISIBLE.
        sortBars_tv.get(position).setTextAppearance(context, R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(position).setVisibility(View.VISIBLE);
        //刷新数据
        //取消正在进行的请求，避免切换时上一个标签的数据显示在当前标签的界面上
        compositeDisposable.clear();
        datalist.clear();
        adapter.setNewData(datalist);
        // Re-enables load-more, which loadMoreEnd on the previous tab may have turned off.
        adapter.setEnableLoadMore(true);
        // The reset to 1 makes the coming response be judged as a first page, so an empty result
        // shows the empty screen instead of ending load-more.
        page = 1;
        //是否显示空页面和错误页面
        datafillList(recyclerview_empty, livinglist_aty_recyclerview);
        faultDataFillList(recyclerview_fault, livinglist_aty_recyclerview);
        loadContent();
    }
}
