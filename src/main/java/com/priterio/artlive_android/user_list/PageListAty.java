/*
 * Generic paged list screen. A subclass passes its layout and view ids to the constructor and
 * supplies the adapter, a page request, row extraction and the tap action. onCreate wires the
 * views, the adapter and the load-more footer, then loads page 1. Each load-more raises page and
 * appends what comes back. An empty or failed first page shows the empty or fault view. An empty
 * or failed later page rolls page back so the same number is asked for next time. Subscriptions
 * are cleared in onDestroy.
 */
package com.priterio.artlive_android.user_list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.customview.RecycleViewFooter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表界面：空界面、错误界面（点击重试）、上拉加载下一页；每个界面给出布局、控件id、接口、行和点击
 */
public abstract class PageListAty<T, M> extends BasicActivity {
    /**
     * Resource ids are resolved by findViewById in onCreate, so every one must exist in layout.
     * The view for cancleId gets a click that finishes the screen.
     */
    private final int layout;
    private final int recyclerviewId;
    private final int emptyId;
    private final int faultId;
    private final int faultBtnId;
    private final int cancleId;

    private RecyclerView recyclerview;
    //空界面
    private RelativeLayout recyclerview_empty;
    //错误界面
    private RelativeLayout recyclerview_fault;
    //点击重试数据按钮
    private Button fault_btn;

    private CompositeDisposable compositeDisposable;
    private List<T> datalist;
    /**
     * Visible to subclasses so they can act on the adapter directly.
     */
    protected BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    /**
     * The 1-based number of the last requested page.
     */
    private int page = 1;

    protected PageListAty(int layout, int recyclerviewId, int emptyId, int faultId, int faultBtnId, int cancleId) {
        this.layout = layout;
        this.recyclerviewId = recyclerviewId;
        this.emptyId = emptyId;
        this.faultId = faultId;
        this.faultBtnId = faultBtnId;
        this.cancleId = cancleId;
    }

    /**
     * Must wrap the given list without copying, because rows are later appended to that list and
     * then notified.
     */
    protected abstract BaseQuickAdapter<T, ? extends BaseViewHolder> createAdapter(List<T> datalist);

    /**
     * The result is subscribed on an io thread and observed on the main thread by loadContent.
     */
    protected abstract Observable<M> getList(int page);

    /** The answer's rows, or null where the answer has none. */
    protected abstract List<T> rows(M value);

    /**
     * Receives the tapped row taken from datalist.
     */
    protected abstract void openRow(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        recyclerview = findViewById(recyclerviewId);
        recyclerview_empty = findViewById(emptyId);
        recyclerview_fault = findViewById(faultId);
        fault_btn = findViewById(faultBtnId);
        findViewById(cancleId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTheme(this, true);
        // The container must exist before the first loadContent, whose onSubscribe adds to it.
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = createAdapter(datalist);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Binding attaches the adapter to the RecyclerView; the load-more setup below relies on
        // that bound view.
        adapter.bindToRecyclerView(recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request and rolled back in onNext or onError when the
                // page brings nothing.
                page++;
                loadContent();
            }
        }, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datalist directly, since it is the list the adapter shows.
                openRow(datalist.get(position));
            }
        });
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /** A next page failed to load. */
    protected void loadMoreFailed() {
    }

    private void loadContent() {
        getList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(M value) {
                        // A null answer and null rows both count as no rows.
                        List<T> list = value == null ? null : rows(value);
                        boolean none = list == null || list.isEmpty();
                        // Only an empty first page shows the empty view; an empty later page just
                        // ends paging.
                        if (page == 1 && none) {
                            emptyList(recyclerview_empty, recyclerview);
                        } else if (none) {
                            //分页加载时，无数据（页码-1）
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            // Rows are appended, so earlier pages stay in place.
                            datalist.addAll(list);
                            adapter.notifyDataSetChanged();
                            //如果列表数据条数<10，则说明是最后一页
                            if (10 > datalist.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a first-page failure the fault view replaces the list. Its button
                        // restores the list and requests page 1 again.
                        if (page == 1) {
                            faultList(recyclerview_fault, fault_btn, recyclerview, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerview);
                                    loadContent();
                                }
                            });
                        } else {
                            // On a later-page failure page is rolled back first, then the subclass
                            // hook runs.
                            page--;
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
