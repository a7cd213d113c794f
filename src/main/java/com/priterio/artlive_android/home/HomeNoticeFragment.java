/*
 * Lists the upcoming trial courses page by page in a pull-to-refresh RecyclerView and opens a
 * course detail on tap. One list instance is shared with the adapter, and page tracks the last
 * requested page: load-more increments it before loadContent, while an empty or failed later page
 * rolls it back. flashLoad cancels pending requests and restarts from page 1. A red dot on the
 * message button mirrors a stored new-message flag, and every request is disposed with the
 * fragment.
 */
package com.priterio.artlive_android.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicFragment;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.globainterface.IHomeNotice;
import com.priterio.artlive_android.home.adapter.HomeNoticeListAdapter;
import com.priterio.artlive_android.model.HomeNoticeModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.CustomDrawable;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 课程标签：即将开课的体验课，分页加载，点击进入课程详情
 */
public class HomeNoticeFragment extends BasicFragment {
    @ViewInject(R.id.home_notice_fragment_swipe)
    private PullRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.home_notice_fragment_recyclerview)
    private RecyclerView home_notice_fragment_recyclerview;
    @ViewInject(R.id.home_notice_fragment_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.home_notice_fragment_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.home_notice_fragment_recyclerview_fault_btn)
    private Button fault_btn;
    @ViewInject(R.id.home_notice_fragment_message_newimg)
    private ImageView home_notice_fragment_message_newimg;
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * The adapter is built on this same list, so appending here and notifying is how rows appear,
     * and click positions index into it.
     */
    private List<HomeNoticeModel.DataBean.ListBean> datalist;
    private HomeNoticeListAdapter adapter;
    /**
     * Starts at 1 and is only ever above 1 after a successful load-more request.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_notice_fragment, null);
        ViewUtils.inject(this, view);
        init();
        initView();
        // The spinner is started by hand because the first load is not triggered by a pull.
        swipeRefreshLayout.setRefreshing(true);
        loadContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending requests stops late responses from touching views of a destroyed
        // fragment.
        compositeDisposable.clear();
    }

    private void init() {
        context = getActivity();
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = new HomeNoticeListAdapter(context, R.layout.home_notice_listitem, datalist);
    }

    private void initView() {
        home_notice_fragment_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        home_notice_fragment_recyclerview.setAdapter(adapter);
        adapter.bindToRecyclerView(home_notice_fragment_recyclerview);
        // When the first page does not fill the screen, the load-more footer stays disabled.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before requesting; onNext or onError moves it back if
                // nothing comes.
                page++;
                loadContent();
            }
        }, home_notice_fragment_recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, NoticeDetailAty.class);
                // Safe to index because the adapter's data is this list.
                intent.putExtra("notice_id", datalist.get(position).getId());
                startActivity(intent);
            }
        });
        CustomDrawable cd = new CustomDrawable(context, swipeRefreshLayout);
        swipeRefreshLayout.setRefreshDrawable(cd);
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                flashLoad();
            }
        });
    }

    /**
     * 从第一页重新加载
     */
    public void flashLoad() {
        // Disposing first stops a late response for an old page from appending to the cleared
        // list.
        compositeDisposable.clear();
        datalist.clear();
        adapter.setNewData(datalist);
        // Load-more is enabled again, since loadMoreEnd may have stopped it on the earlier list.
        adapter.setEnableLoadMore(true);
        page = 1;
        datafillList(recyclerview_empty, home_notice_fragment_recyclerview);
        faultDataFillList(recyclerview_fault, home_notice_fragment_recyclerview);
        swipeRefreshLayout.setRefreshing(true);
        loadContent();
    }

    public void checkMessage() {
        // Only the exact string "Y" shows the dot; a missing key falls back to "N" and hides it.
        if (TextUtils.equals("Y", context.getApplicationContext().getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE).getString("xyxy_newmessage", "N"))) {
            home_notice_fragment_message_newimg.setVisibility(View.VISIBLE);
        } else {
            home_notice_fragment_message_newimg.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.home_notice_fragment_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_notice_fragment_message:
                // The message list requires a signed-in user, so guests are sent to login.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    startActivity(new Intent(context, MessageListAty.class));
                }
                break;
        }
    }

    /**
     * 今天起即将开课的课程：startDate为今天，不限endDate（null不发送）
     */
    private void loadContent() {
        // Locale.CHINA keeps the year-month-day digits in ASCII form; the date comes from the
        // device clock.
        String startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IHomeNotice.class)
                .getNoticeData(HttpHelp.getUserId(context), startDate, null, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeNoticeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering each request lets flashLoad and onDestroy cancel it.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HomeNoticeModel value) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null body, null data, null list or zero items on page 1 shows the
                        // empty view.
                        if (page == 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            emptyList(recyclerview_empty, home_notice_fragment_recyclerview);
                        } else if (page > 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            // An empty later page means the end: the page is rolled back so it is
                            // not skipped if requested again, and the footer shows no more.
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            datalist.addAll(value.getData().getList());
                            adapter.notifyDataSetChanged();
                            //不足10条即最后一页
                            if (10 > datalist.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A first-page failure shows the fault view, whose retry reloads page 1
                        // with the spinner on.
                        if (page == 1) {
                            faultList(recyclerview_fault, fault_btn, home_notice_fragment_recyclerview, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, home_notice_fragment_recyclerview);
                                    swipeRefreshLayout.setRefreshing(true);
                                    loadContent();
                                }
                            });
                        }
                        // A failed later page is rolled back so the next load-more asks for the
                        // same page.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
