/*
 * Shows the signed-in user's orders in four tabs, loading them from the server page by page into a
 * RecyclerView. The selected tab index, sortord, picks a filter value, sortType. setEnable
 * restyles the tab bar, clears the list, resets page to 1, cancels pending requests and calls
 * loadContent. loadContent appends each page's rows to datalist, the list the adapter shows.
 * Load-more raises page before calling loadContent, and the callbacks lower it again when a later
 * page is empty or fails. The starting tab comes from the launching intent and is applied in
 * onResume, so every return to the screen reloads from page 1.
 */
package com.priterio.artlive_android.user_child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.priterio.artlive_android.detail.MyIndentDetail;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.globainterface.IMyOrderWok;
import com.priterio.artlive_android.model.MyOrderWokModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayActivity;
import com.priterio.artlive_android.user_child.adapter.IndentListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * （我的）订单列表
 */

public class IndentListAty extends BasicActivity {
    /**
     * Tab indexes, used both as the launch extra and as positions in the two bar lists; setEnable
     * maps each one to the filter sent to the server.
     */
    public static final int ALL_SORT = 0;
    public static final int DAIFUKUAN_SORT = 1;
    public static final int DAISHIYONG_SORT = 2;
    public static final int TUIHUO_SORT = 3;

    @ViewInject(R.id.indentlist_aty_level1_tv)
    private TextView indentlist_aty_level1_tv;
    @ViewInject(R.id.indentlist_aty_level1_line)
    private TextView indentlist_aty_level1_line;
    @ViewInject(R.id.indentlist_aty_level2_tv)
    private TextView indentlist_aty_level2_tv;
    @ViewInject(R.id.indentlist_aty_level2_line)
    private TextView indentlist_aty_level2_line;
    @ViewInject(R.id.indentlist_aty_level3_tv)
    private TextView indentlist_aty_level3_tv;
    @ViewInject(R.id.indentlist_aty_level3_line)
    private TextView indentlist_aty_level3_line;
    @ViewInject(R.id.indentlist_aty_level4_tv)
    private TextView indentlist_aty_level4_tv;
    @ViewInject(R.id.indentlist_aty_level4_line)
    private TextView indentlist_aty_level4_line;
    @ViewInject(R.id.indentlist_aty_recycler)
    private RecyclerView indentlist_aty_recycler;


    /**
     * Page to request, starting at 1; it is raised before each load-more and lowered again when
     * that page comes back empty or fails.
     */
    private int page = 1;
    /**
     * Filter value passed to the order request, set only by setEnable from the tab index.
     */
    private int sortType;//排序类型
    /**
     * Index of the selected tab; the click handler ignores a tap on the tab already selected.
     */
    private int sortord;//选择数
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * The list the adapter was built with; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps showing it.
     */
    private List<MyOrderWokModel.DataBean.ListBean> datalist;
    private IndentListAdapter adapter;

    /**
     * Tab labels and underlines in tab order, so index i in both lists belongs to tab index i.
     */
    private List<TextView> sortBars_tv;
    private List<TextView> sortBars_line;//线

    @ViewInject(R.id.indentlist_aty_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.indentlist_aty_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.indentlist_aty_recyclerview_fault_btn)
    private Button fault_btn;

    /**
     * @param activity
     * @param sortord 选择类型 {@link #ALL_SORT} {@link #DAIFUKUAN_SORT} {@link #DAISHIYONG_SORT} {@link #TUIHUO_SORT}
     */
    public static void start(Activity activity,int sortord) {
        // Callers pass one of the tab constants; it travels under the key that init reads back.
        Intent intent = new Intent(activity, IndentListAty.class);
        intent.putExtra("source_key",sortord);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indentlist_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests so their callbacks do not update the views of a destroyed screen.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();

        datalist=new ArrayList<>();
        adapter=new IndentListAdapter(context,R.layout.indent_aty_listitem,datalist);

        sortBars_tv=new ArrayList<>();
        sortBars_line=new ArrayList<>();

        // Added in tab order; the injected views are already set here because onCreate injects
        // before calling init.
        sortBars_tv.add(indentlist_aty_level1_tv);
        sortBars_tv.add(indentlist_aty_level2_tv);
        sortBars_tv.add(indentlist_aty_level3_tv);
        sortBars_tv.add(indentlist_aty_level4_tv);

        sortBars_line.add(indentlist_aty_level1_line);
        sortBars_line.add(indentlist_aty_level2_line);
        sortBars_line.add(indentlist_aty_level3_line);
        sortBars_line.add(indentlist_aty_level4_line);

        if (getIntent()!=null) {
            // A missing extra gives tab 0. The value is only stored here; the first load happens
            // in onResume.
            sortord= getIntent().getIntExtra("source_key",0);
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        indentlist_aty_recycler.setLayoutManager(manager);
        indentlist_aty_recycler.setAdapter(adapter);
        adapter.bindToRecyclerView(indentlist_aty_recycler);

        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so loadContent asks for the next page; onNext and
                // onError lower it back when nothing new arrives.
                page++;
                loadContent();
            }
        }, indentlist_aty_recycler);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps that arrive while a tab switch has just emptied the list.
                if (datalist.isEmpty()) return;
                switch (view.getId()) {
                    case R.id.indent_aty_listitem_img:
                        // Tapping the image opens the order detail, passing the order id and type.
                        MyIndentDetail.start((Activity) context,datalist.get(position).getOid(),datalist.get(position).getType());
                        break;
                    case R.id.indent_aty_listitem_course_title:
                        //判断是否为体验课，否则跳转至大讲堂
                        if (TextUtils.equals("体验",datalist.get(position).getType())) {
                            // An order whose type equals the literal in the check opens the notice
                            // detail; any other opens the live detail. Each screen gets the
                            // order's refId under its own key.
                            Intent intent0 = new Intent(context,NoticeDetailAty.class);
                            intent0.putExtra("notice_id",datalist.get(position).getRefId());
                            startActivity(intent0);
                        } else {
                            Intent intent0 = new Intent(context,MasterLiveDetailAty.class);
                            intent0.putExtra("live_id",datalist.get(position).getRefId());
                            startActivity(intent0);
                        }
                        break;
                    case R.id.indent_aty_listitem_fukuanbtn:
                        // The pay button hands the order's price and order number to the payment
                        // screen.
                        PayActivity.start((Activity) context, datalist.get(position).getPrice(),
                                datalist.get(position).getOrderNo());
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the selected tab, which reloads from page 1: on first start this is the
        // initial load, and later it refreshes the list when the user returns from a detail or
        // payment screen.
        setEnable(sortord);
    }

    @OnClick({R.id.indentlist_aty_title_cancle, R.id.indentlist_aty_level1, R.id.indentlist_aty_level2,
            R.id.indentlist_aty_level3, R.id.indentlist_aty_level4})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indentlist_aty_title_cancle:
                finish();
                break;
            case R.id.indentlist_aty_level1:
                // A tap on the current tab does nothing, so there is no reload.
                if (sortord!=ALL_SORT) {
                    setEnable(ALL_SORT);
                }
                break;
            case R.id.indentlist_aty_level2:
                if (sortord!=DAIFUKUAN_SORT) {
                    setEnable(DAIFUKUAN_SORT);
                }
                break;
            case R.id.indentlist_aty_level3:
                if (sortord!=DAISHIYONG_SORT) {
                    setEnable(DAISHIYONG_SORT);
                }
                break;
            case R.id.indentlist_aty_level4:
                if (sortord!=TUIHUO_SORT) {
                    setEnable(TUIHUO_SORT);
                }
                break;
        }
    }

    /**
     * position must be 0 to 3, because it indexes both bar lists directly.
     */
    private void setEnable(int position) {
        sortord=position;
        switch (position) {
            case ALL_SORT:
                // Example: tab 0 sends -1 as the filter, and tab 3 sends 4.
                sortType = -1;
                break;
            case DAIFUKUAN_SORT:
                sortType = 0;
                break;
            case DAISHIYONG_SORT:
                sortType = 1;
                break;
            case TUIHUO_SORT:
                sortType = 4;
                break;
        }

        // Resets every tab to the enabled style with its underline hidden; the chosen tab then
        // gets the other style and a visible line.
        for (int i=0;i<sortBars_tv.size();i++) {
            sortBars_tv.get(i).setTextAppearance(context, R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        sortBars_tv.get(position).setTextAppearance(context, R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(position).setVisibility(View.VISIBLE);

        // The list is emptied, page reset to 1 and requests still in flight cancelled before the
        // request, so results from a previous tab or page are not mixed in.
        compositeDisposable.clear();
        datalist.clear();
        // Hands the now-empty list back to the adapter so the screen redraws empty at once.
        adapter.setNewData(datalist);
        // Turns load-more back on, since an earlier loadMoreEnd may have switched it off.
        adapter.setEnableLoadMore(true);
        page=1;
        datafillList(recyclerview_empty,indentlist_aty_recycler);
        faultDataFillList(recyclerview_fault,indentlist_aty_recycler);
        loadContent();
    }

    private void loadContent() {
        // Requests one page for the current user with the current filter on an io thread, and
        // handles the reply on the main thread.
        HttpHelp.baseHttpRequest(context,"https://www.api.example/union/").create(IMyOrderWok.class)
                .getMyOrderWok(HttpHelp.getUserId(context),sortType,page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyOrderWokModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that setEnable and onDestroy can cancel it.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MyOrderWokModel value) {
                        // A null or empty reply for the first page shows the empty view.
                        if (page==1&&(value==null||value.getData()==null||value.getData().getList()==null||value.getData().getList().size()<=0)) {
                            emptyList(recyclerview_empty,indentlist_aty_recycler);
                        } else if (page>1&&(value==null||value.getData()==null||value.getData().getList()==null||value.getData().getList().size()<=0)) {
                            // An empty later page undoes the page++ and marks the end of the list,
                            // so load-more stops.
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            datalist.addAll(value.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Compares the total rows in datalist with 10. Example: a first page
                            // of 7 rows ends load-more at once, while 10 or more loaded rows leave
                            // the footer ready for the next page.
                            if (10>datalist.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first page shows the fault view; its button restores the list
                        // view and retries the same page.
                        if (page==1) {
                            faultList(recyclerview_fault,fault_btn,indentlist_aty_recycler, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    faultDataFillList(recyclerview_fault,indentlist_aty_recycler);
                                    loadContent();
                                }
                            });
                        }
                        // A failed later page rolls back and the footer shows the failure, so the
                        // next load-more asks for the same page again.
                        if (page>1) {
                            --page;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
    }

}
