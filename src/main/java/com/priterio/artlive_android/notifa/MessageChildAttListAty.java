package com.priterio.artlive_android.notifa;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMessageAtt;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注提醒：关注了我的用户（头像、昵称）。只带 teacher_title 作标题
 */
public class MessageChildAttListAty extends BasicActivity {
    private Context context;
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

    private BaseQuickAdapter<AttentionListModel.DataBean.ListBean, BaseViewHolder> adapter;
    private CompositeDisposable compositeDisposable;
    private List<AttentionListModel.DataBean.ListBean> datalist;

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
        datalist = new ArrayList<>();
        adapter = new BaseQuickAdapter<AttentionListModel.DataBean.ListBean, BaseViewHolder>(R.layout.message_praise_listitem, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, AttentionListModel.DataBean.ListBean item) {
                HttpHelp.glideLoadC(context, (ImageView) helper.getView(R.id.message_praise_listitem_img),
                        item.getPhoto(), R.mipmap.user_head_portrait);
                helper.setText(R.id.message_praise_listitem_name, item.getNickname());
            }
        };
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
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IMessageAtt.class)
                .getlist(HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AttentionListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(AttentionListModel model) {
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
