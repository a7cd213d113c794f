/*
 * Shows the user's gift bill records in a vertical RecyclerView with two tabs, fetching the rows
 * for the chosen tab through IDetailRecord and RxJava. onCreate injects the views, init creates
 * the tab lists and the adapter, and initView attaches the adapter and picks the first tab via
 * setEnable. setEnable restyles the tabs, disposes outstanding requests, resets the empty and
 * fault panels and calls loadContent. The response either replaces datalist or switches to the
 * empty or fault panel. Every request's Disposable lives in compositeDisposable, which onDestroy
 * clears.
 */
package com.priterio.artlive_android.user_child;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IDetailRecord;
import com.priterio.artlive_android.model.BillCenterListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.adapter.BillCenterListSortAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
 * describe:账单记录界面
 */

public class GiftBillCenterAty extends BasicActivity {
    /**
     * Filled by ViewUtils.inject in onCreate, like every annotated field here; null before that.
     */
    @ViewInject(R.id.gift_bill_center_aty_recyclerview)
    private RecyclerView recyclerview;
    @ViewInject(R.id.gift_bill_center_aty_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.gift_bill_center_aty_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    /**
     * Handed to faultList along with the retry listener created in onError.
     */
    @ViewInject(R.id.gift_bill_center_aty_recyclerview_fault_btn)
    private Button recyclerview_fault_btn;
    @ViewInject(R.id.gift_bill_center_aty_liwu_tv)
    private TextView gift_bill_center_aty_liwu_tv;
    @ViewInject(R.id.gift_bill_center_aty_liwu_line)
    private TextView gift_bill_center_aty_liwu_line;
    @ViewInject(R.id.gift_bill_center_aty_xianjin_tv)
    private TextView gift_bill_center_aty_xianjin_tv;
    @ViewInject(R.id.gift_bill_center_aty_xianjin_line)
    private TextView gift_bill_center_aty_xianjin_line;

    private BillCenterListSortAdapter adapter;
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Backing rows for the adapter, replaced in place by onNext.
     */
    private List<BillCenterListModel.DataBean.ListBean> datalist;
    /**
     * Selected tab index, checked by onClick to skip taps on the tab already shown.
     */
    private int sortord;
    /**
     * Request parameter, kept by setEnable as sortord plus one: LIWU gives 1, XIANJIN gives 2.
     */
    private int type;
    /**
     * Also used as positions in sortBars_tv and sortBars_line, so init must add views in this
     * order.
     */
    private static final int LIWU=0;
    private static final int XIANJIN=1;
    /**
     * Labels and underlines of the two tabs, matched by index.
     */
    private List<TextView> sortBars_tv,sortBars_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_bill_center_aty);
        // Has to precede init, since init stores the injected views in the tab lists.
        ViewUtils.inject(this);
        setTitleTheme(this,true);
        // setEnable, reached from initView, uses what init creates, so this order is required.
        init();
        initView();
        loadContent();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps their callbacks from updating a destroyed activity.
        compositeDisposable.clear();
    }

    private void init(){
        context=this;
        compositeDisposable=new CompositeDisposable();
        sortBars_tv=new ArrayList<>();
        sortBars_line=new ArrayList<>();
        datalist=new ArrayList<>();
        adapter=new BillCenterListSortAdapter(context,R.layout.bill_center_listitem,datalist);
        sortBars_tv.add(gift_bill_center_aty_liwu_tv);
        sortBars_tv.add(gift_bill_center_aty_xianjin_tv);
        sortBars_line.add(gift_bill_center_aty_liwu_line);
        sortBars_line.add(gift_bill_center_aty_xianjin_line);
    }

    private void initView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        // Choosing LIWU here also fires the initial request.
        setEnable(LIWU);
    }

    @OnClick({R.id.gift_bill_center_aty_cancle,
            R.id.gift_bill_center_aty_liwu_group,
            R.id.gift_bill_center_aty_xianjin_group})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.gift_bill_center_aty_cancle:
                finish();
                break;
            case R.id.gift_bill_center_aty_liwu_group:
                // A tap on the active tab does nothing, avoiding a repeated request.
                if (sortord!=LIWU)setEnable(LIWU);
                break;
            case R.id.gift_bill_center_aty_xianjin_group:
                if (sortord!=XIANJIN)setEnable(XIANJIN);
                break;
        }
    }

    //加载内容
    private void loadContent(){
        // Loads rows for the current user and type; the network work runs on the IO scheduler and
        // delivery happens on the main thread, where views are updated.
        HttpHelp.baseHttpRequest(context,"https://www.billing.example/union/")
                .create(IDetailRecord.class)
                .load(HttpHelp.getUserId(context),type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BillCenterListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a tab switch or onDestroy can dispose this request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BillCenterListModel value) {
                        // The list is replaced only when the response, its data and its list are
                        // all non-null and the list holds at least one row. Otherwise emptyList is
                        // called and datalist keeps its old rows.
                        if (value!=null&&value.getData()!=null&&value.getData().getList()!=null&&value.getData().getList().size()>0){
                            datalist.clear();
                            datalist.addAll(value.getData().getList());
                            adapter.notifyDataSetChanged();
                        }else {
                            emptyList(recyclerview_empty,recyclerview);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retrying resets the fault panel and calls loadContent again with the
                        // current type.
                        faultList(recyclerview_fault,recyclerview_fault_btn,recyclerview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                faultDataFillList(recyclerview_fault,recyclerview);
                                loadContent();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Activates tab pos. For example, pos 0 sets sortord 0 and type 1, gives both labels the
     * enabled_true style and hides both underlines, then restyles label 0 with enabled_false and
     * shows underline 0.
     */
    private void setEnable(int pos){
        type=pos+1;
        sortord=pos;
        for (int i=0;i<sortBars_tv.size();i++){
            // Both lists hold two views, so a pos outside 0 to 1 makes get throw
            // IndexOutOfBoundsException.
            sortBars_tv.get(i).setTextAppearance(context,R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        sortBars_tv.get(pos).setTextAppearance(context,R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(pos).setVisibility(View.VISIBLE);

        // Disposing before loading stops a reply for the previous tab from filling the list after
        // the switch.
        compositeDisposable.clear();
        datafillList(recyclerview_empty,recyclerview);
        faultDataFillList(recyclerview_fault,recyclerview);
        loadContent();
    }
}
