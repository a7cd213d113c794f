/*
 * Shows the recharge tiers, fetched once when the screen is created. On a tap, a logged-out user
 * goes to LoginAty; otherwise a bottom payment sheet opens for the chosen tier's Android price and
 * amount. The adapter wraps datalist by reference, so results are written into that same list
 * followed by a notify. Requests register in compositeDisposable, which is cleared in onDestroy. A
 * failed load swaps in a fault view whose button restores the list and retries.
 */
package com.priterio.artlive_android.user_child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.priterio.artlive_android.globainterface.IRechargeCenter;
import com.priterio.artlive_android.model.RechargeCenterListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.adapter.RechargeCenterListAdapter;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
 * describe:金豆充值界面，点选充值档位后弹出支付方式
 */

public class RechargeCenterAty extends BasicActivity {
    @ViewInject(R.id.recharge_center_aty_recyclerview)
    private RecyclerView recyclerview;
    @ViewInject(R.id.recharge_center_aty_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.recharge_center_aty_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.recharge_center_aty_recyclerview_fault_btn)
    private Button recyclerview_fault_btn;

    private RechargeCenterListAdapter adapter;
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * The list the adapter was built over. It is only changed in place and never reassigned; a new
     * list would leave the adapter showing the old one.
     */
    private List<RechargeCenterListModel.DataBean> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_center_aty);
        // Injection must follow setContentView, so that the @ViewInject fields and the @OnClick
        // method bind to views that already exist.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init must come before initView because initView hands the adapter to the RecyclerView.
        // The load comes last, once every view it touches is ready.
        init();
        initView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes any pending tier request, so its callbacks never run against a
        // destroyed screen.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = new RechargeCenterListAdapter(context, R.layout.recharge_center_listitem, datalist);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login is checked at tap time rather than at load time, so anyone can browse the
                // tiers but only a logged-in user reaches payment.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                    return;
                }
                // position is used directly as an index into datalist, the same list the adapter
                // displays. Price and amount are both taken from that one tier.
                new AlertBottom((Activity) context).amountWindePay(recyclerview, HttpHelp.getUserId(context),
                        datalist.get(position).getPriceAndroid(), datalist.get(position).getAmountAndroid());
            }
        });
    }

    @OnClick({R.id.recharge_center_aty_cancle, R.id.recharge_center_aty_bill})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_center_aty_cancle:
                finish();
                break;
            case R.id.recharge_center_aty_bill:
                startActivity(new Intent(context, BillCenterAty.class));
                break;
        }
    }

    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.billing.example/union/")
                .create(IRechargeCenter.class)
                .getRechargeCenter("/v1/m/recharge/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RechargeCenterListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RechargeCenterListModel value) {
                        // A null answer, a null data list or an empty one shows the empty view and
                        // leaves datalist untouched.
                        if (value != null && value.getData() != null && value.getData().size() > 0) {
                            // Clearing before addAll makes a retry replace the rows rather than
                            // append a second copy.
                            datalist.clear();
                            datalist.addAll(value.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyList(recyclerview_empty, recyclerview);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On retry the list view is restored first and a fresh request is made.
                        // Its disposable is added to the same container.
                        faultList(recyclerview_fault, recyclerview_fault_btn, recyclerview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                faultDataFillList(recyclerview_fault, recyclerview);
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
