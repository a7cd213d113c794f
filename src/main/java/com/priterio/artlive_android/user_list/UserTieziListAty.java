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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.globainterface.IMyTieZi;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.adapter.PersonValuableListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子，点帖子进入详情
 */
public class UserTieziListAty extends BasicActivity {
    //空界面
    @ViewInject(R.id.tiezi_list_aty_empty)
    private RelativeLayout recyclerview_empty;
    //错误界面
    @ViewInject(R.id.tiezi_list_aty_fault)
    private RelativeLayout recyclerview_fault;
    //点击重试数据按钮
    @ViewInject(R.id.tiezi_list_aty_fault_btn)
    private Button fault_btn;
    @ViewInject(R.id.tiezi_list_aty_recyclerview)
    private RecyclerView recyclerView;

    private Context context;
    private CompositeDisposable compositeDisposable;
    private List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> datalist;
    private PersonValuableListAdapter adapter;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiezi_list_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        context = this;
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = new PersonValuableListAdapter(R.layout.person_valuable_listitem, datalist);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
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
                ValuableDetailAty.start((Activity) context, datalist.get(position).getId());
            }
        });
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @OnClick({R.id.tiezi_list_aty_cancle})
    public void onClick(View view) {
        finish();
    }

    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IMyTieZi.class)
                .getValuable(HttpHelp.getUserId(context), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeValuanleModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HomeValuanleModel value) {
                        boolean none = value == null || value.getData() == null || value.getData().getArtcircleList() == null
                                || value.getData().getArtcircleList().getList() == null || value.getData().getArtcircleList().getList().isEmpty();
                        if (page == 1 && none) {
                            emptyList(recyclerview_empty, recyclerView);
                        } else if (none) {
                            //分页加载时，无数据（页码-1）
                            page--;
                            adapter.loadMoreEnd();
                        } else {
                            datalist.addAll(value.getData().getArtcircleList().getList());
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
                        if (page == 1) {
                            faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerView);
                                    loadContent();
                                }
                            });
                        } else {
                            page--;
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
