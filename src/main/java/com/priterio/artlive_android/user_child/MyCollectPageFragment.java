/*
 * Runs one favorites tab. It owns the row list, the adapter over that list and the page counter,
 * and leaves the per-tab pieces to the subclass. onCreateView injects the views, builds state in
 * init, wires the list in initView and loads page 1 through flashLoad. Each loadContent runs the
 * request on the io scheduler and handles the answer on the main thread, either appending rows or
 * rolling the page back. All subscriptions live in one CompositeDisposable, which is cleared on
 * every reload and when the view is destroyed.
 */
package com.priterio.artlive_android.user_child;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.BasicFragment;
import com.priterio.artlive_android.R;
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
 * 我的收藏: the paging list of one tab. Each tab gives its adapter, its request, the rows of an
 * answer and where a row leads.
 */
public abstract class MyCollectPageFragment<M, T> extends BasicFragment {
    @ViewInject(R.id.my_collect_fragment_recyclerview)
    private RecyclerView recyclerview;
    @ViewInject(R.id.my_collect_fragment_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.my_collect_fragment_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.my_collect_fragment_fault_btn)
    private Button fault_btn;

    /**
     * Set to the host activity in init; subclasses use it for requests and intents.
     */
    protected Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * The adapter is built over this list, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private List<T> datalist;
    private BaseQuickAdapter<T, ?> adapter;
    /**
     * Starts at 1. It is raised before each load-more request and lowered again when that page
     * fails or comes back empty, so it always names the last page shown.
     */
    private int page = 1;

    protected abstract BaseQuickAdapter<T, ?> newAdapter(List<T> datalist);

    protected abstract Observable<M> request(int page);

    /**
     * The rows of an answer, or null where it has none.
     */
    protected abstract List<T> rows(M value);

    protected abstract void onRowClick(T row);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_collect_fragment, container, false);
        ViewUtils.inject(this, view);
        // init must run before initView and flashLoad, because both use the adapter, list and
        // disposables that init creates.
        init();
        initView();
        flashLoad();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending requests, so no answer arrives for views that no longer exist.
        compositeDisposable.clear();
    }

    private void init() {
        context = getActivity();
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = newAdapter(datalist);
    }

    private void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised first so that loadContent asks for the next page. onNext or
                // onError lowers it again if nothing is added.
                page++;
                loadContent();
            }
        }, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match datalist because rows are appended to it in display order.
                onRowClick(datalist.get(position));
            }
        });
    }

    /**
     * Reloads from page 1; MyCollectActivity calls it when this page's tab is chosen.
     */
    public void flashLoad() {
        // Any request still in flight is dropped first, so an old answer cannot append to the list
        // being reset.
        compositeDisposable.clear();
        datalist.clear();
        adapter.setNewData(datalist);
        adapter.setEnableLoadMore(true);
        page = 1;
        // The empty and fault layouts are handed to the BasicFragment helpers, together with the
        // list, before page 1 is requested.
        datafillList(recyclerview_empty, recyclerview);
        faultDataFillList(recyclerview_fault, recyclerview);
        loadContent();
    }

    private void loadContent() {
        request(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(M value) {
                        // A null answer and an answer without rows are handled the same way.
                        List<T> rows = value == null ? null : rows(value);
                        // There are three cases. Nothing on page 1 shows the empty layout. Nothing
                        // on a later page undoes the page rise and ends load-more. Otherwise the
                        // rows are added.
                        if (page == 1 && (rows == null || rows.size() <= 0)) {
                            emptyList(recyclerview_empty, recyclerview);
                        } else if (page > 1 && (rows == null || rows.size() <= 0)) {
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            datalist.addAll(rows);
                            adapter.notifyDataSetChanged();
                            // Compares against the total number of rows held. For example, 7 rows
                            // after page 1 is under 10 and ends load-more, while 10 or more leaves
                            // load-more on so the next scroll asks for page 2.
                            if (10 > datalist.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            // A failed first page shows the fault layout. Its button resets the
                            // layouts and retries with page still at 1.
                            faultList(recyclerview_fault, fault_btn, recyclerview, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerview);
                                    loadContent();
                                }
                            });
                        }
                        // A failed later page returns the counter to the last loaded page, so
                        // retrying from the footer asks for the same page again.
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
}
