package com.priterio.artlive_android.user_list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.user_list.adapter.UserAttentionListAdapter;
import com.priterio.artlive_android.user_ui.PersonInfoAty;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注 and 我的粉丝: a paged list of users; each screen gives its layout, view ids and request.
 */
public abstract class AttentionListAty extends BasicActivity {
    private final int layout;
    private final int recyclerviewId;
    private final int emptyId;
    private final int faultId;
    private final int faultBtnId;
    private final int cancleId;

    private RecyclerView recyclerview;
    private RelativeLayout recyclerview_empty;
    private RelativeLayout recyclerview_fault;
    private Button fault_btn;

    private Context context;
    private CompositeDisposable compositeDisposable;
    private List<AttentionListModel.DataBean.ListBean> datalist;
    private UserAttentionListAdapter adapter;
    private int page = 1;

    protected AttentionListAty(int layout, int recyclerviewId, int emptyId, int faultId, int faultBtnId, int cancleId) {
        this.layout = layout;
        this.recyclerviewId = recyclerviewId;
        this.emptyId = emptyId;
        this.faultId = faultId;
        this.faultBtnId = faultBtnId;
        this.cancleId = cancleId;
    }

    protected abstract Observable<AttentionListModel> getList(int page);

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
        init();
        initView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = new UserAttentionListAdapter(context, R.layout.user_attention_listitem, datalist);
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
                page++;
                loadContent();
            }
        }, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A userType of 2 or more is a teacher (as on the My tab): teachers open their
                // homepage, students their personal page.
                if (datalist.get(position).getUserType() >= 2) {
                    MasterDetailAty.start((Activity) context, datalist.get(position).getId());
                } else {
                    PersonInfoAty.start((Activity) context, datalist.get(position).getId());
                }
            }
        });
    }

    private void loadContent() {
        getList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AttentionListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(AttentionListModel value) {
                        if (page == 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            emptyList(recyclerview_empty, recyclerview);
                        } else if (page > 1 && (value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().size() <= 0)) {
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            datalist.addAll(value.getData().getList());
                            adapter.notifyDataSetChanged();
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
                            faultList(recyclerview_fault, fault_btn, recyclerview, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerview);
                                    loadContent();
                                }
                            });
                        }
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
