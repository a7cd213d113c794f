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
import com.priterio.artlive_android.globainterface.IMessageChildOrderList;
import com.priterio.artlive_android.model.MessageOrderChildListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.adapter.MessageChildListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类系统消息的列表（订单、教学、作业、官方）。sort_type 决定请求地址，teacher_title 是标题
 */
public class MessageChildListAty extends BasicActivity {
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

    private BaseQuickAdapter<MessageOrderChildListModel.DataBean.ListBean, BaseViewHolder> adapter;
    private CompositeDisposable compositeDisposable;
    private List<MessageOrderChildListModel.DataBean.ListBean> datalist;
    private String sort_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_child_list_aty);
        ViewUtils.inject(this);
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
        sort_type = getIntent().getStringExtra("sort_type");
        datalist = new ArrayList<>();
        adapter = createAdapter(datalist);
    }

    /**
     * 点赞、评论两类用评论样式的适配器（MessageChildCommentListAty）
     */
    protected BaseQuickAdapter<MessageOrderChildListModel.DataBean.ListBean, BaseViewHolder> createAdapter(List<MessageOrderChildListModel.DataBean.ListBean> data) {
        return new MessageChildListAdapter(context, R.layout.messagechild_listitem, data);
    }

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
        // MSG_ORDER → /v1/m/message/order，与关注消息的 /v1/m/message/attention 同一路径下
        String url = "/v1/m/message/" + sort_type.replace("MSG_", "").toLowerCase();
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IMessageChildOrderList.class)
                .getlist(url, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageOrderChildListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MessageOrderChildListModel model) {
                        if (model != null && model.getData() != null && model.getData().getList() != null && !model.getData().getList().isEmpty()) {
                            datalist.clear();
                            datalist.addAll(model.getData().getList());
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
