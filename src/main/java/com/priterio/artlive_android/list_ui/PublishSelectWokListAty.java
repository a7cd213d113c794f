package com.priterio.artlive_android.list_ui;

import android.app.Activity;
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
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.globainterface.IWokSubjectList;
import com.priterio.artlive_android.model.WokSubjectListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishRedactWokDetail;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布作品第一步：选择老师布置的练习，再进入提交作业
 */
public class PublishSelectWokListAty extends BasicActivity {
    @ViewInject(R.id.wok_list_aty_title)
    private TextView wok_list_aty_title;
    @ViewInject(R.id.wok_list_aty_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.wok_list_aty_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.wok_list_aty_fault_btn)
    private Button fault_btn;
    @ViewInject(R.id.wok_list_aty_recyclerview)
    private RecyclerView recyclerView;

    //提交作业的类型（提问为2）
    public static final int WORK_TYPE = 1;
    private Context context;
    private CompositeDisposable compositeDisposable;
    private List<WokSubjectListModel.DataBean.ListBean> datalist;
    private BaseQuickAdapter<WokSubjectListModel.DataBean.ListBean, BaseViewHolder> adapter;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wok_list_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        context = this;
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        wok_list_aty_title.setText(R.string.homework_select_title);
        adapter = new BaseQuickAdapter<WokSubjectListModel.DataBean.ListBean, BaseViewHolder>(R.layout.wok_subject_listitem, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, WokSubjectListModel.DataBean.ListBean item) {
                helper.setText(R.id.wok_subject_listitem_title, item.getTitle());
                helper.setText(R.id.wok_subject_listitem_name, item.getNickname());
            }
        };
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
                PublishRedactWokDetail.start((Activity) context, datalist.get(position).getId(), WORK_TYPE);
            }
        });
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @OnClick({R.id.wok_list_aty_cancle})
    public void onClick(View view) {
        finish();
    }

    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IWokSubjectList.class)
                .getWokSubjectList(HttpHelp.getUserId(context), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WokSubjectListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WokSubjectListModel value) {
                        boolean none = value == null || value.getData() == null || value.getData().getList() == null || value.getData().getList().isEmpty();
                        if (page == 1 && none) {
                            emptyList(recyclerview_empty, recyclerView);
                        } else if (none) {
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
                            faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerView);
                                    loadContent();
                                }
                            });
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
