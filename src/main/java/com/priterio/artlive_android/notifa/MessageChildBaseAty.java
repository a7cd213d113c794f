/*
 * Generic screen that lists one kind of message. Subclasses provide the request, the row adapter
 * and the way to pull rows out of an answer of type M, and this class wires them together. On
 * create it injects views and builds the adapter over its own datalist. It then runs the request
 * on an IO thread and handles the answer on the main thread. A non-empty answer replaces the list
 * contents, an empty or null one switches to the empty view, and an error switches to the fault
 * view, whose button retries the same request.
 */
package com.priterio.artlive_android.notifa;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类消息的列表（teacher_title 是标题）：each kind gives its adapter, its request and the rows of
 * an answer.
 */
public abstract class MessageChildBaseAty<M, T> extends BasicActivity {
    /**
     * Assigned in init before createAdapter is called, so subclasses can use it both there and in
     * request.
     */
    protected Context context;
    @ViewInject(R.id.message_child_list_aty_title)
    private TextView title_tv;
    @ViewInject(R.id.message_child_list_aty_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.message_child_list_aty_recyclerview_empty)
    private RelativeLayout recyclerview_empty;//无数据
    @ViewInject(R.id.message_child_list_aty_recyclerview_fault)
    private RelativeLayout recyclerview_fault;//异常
    @ViewInject(R.id.message_child_list_aty_recyclerview_fault_btn)
    private Button fault_btn;//重试按钮

    /**
     * Built once by createAdapter over datalist, so the adapter and this class share one list
     * object; contents change in place and the adapter is only notified.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Every request joins this container so that onDestroy can stop them all at once.
     */
    private CompositeDisposable compositeDisposable;
    private List<T> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_child_list_aty);
        // Injection must run before init and initView, which touch the injected title and
        // RecyclerView.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        // The first request starts only after the adapter is attached, so an answer always has a
        // list to fill.
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a request still in flight, so its callbacks no longer reach the views
        // of the finished screen.
        compositeDisposable.clear();
    }

    private void init() {
        // context must be set before createAdapter, because subclass adapters are built with it.
        context = this;
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = createAdapter(datalist);
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter(List<T> data);

    protected abstract Observable<M> request();

    /**
     * The rows of an answer, or null where it has none.
     */
    protected abstract List<T> rows(M model);

    private void initView() {
        title_tv.setText(getIntent().getStringExtra("teacher_title"));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.message_child_list_aty_cancle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_child_list_aty_cancle:
                finish();
                break;
        }
    }

    private void loadContent() {
        request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(M model) {
                        // A null answer and null rows both fall through to the empty-view branch.
                        List<T> rows = model == null ? null : rows(model);
                        if (rows != null && !rows.isEmpty()) {
                            // Clearing before adding keeps a retry from duplicating rows that are
                            // already shown.
                            datalist.clear();
                            datalist.addAll(rows);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyList(recyclerview_empty, recyclerView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The fault view and list go to faultDataFillList first; then a
                                // fresh request subscribes again and adds a new disposable.
                                faultDataFillList(recyclerview_fault, recyclerView);
                                loadContent();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
