/*
 * Shows a payment failure for one order and lets the user retry it with Alipay or open the order
 * list. A retry fetches Alipay parameters, runs PayTask on a worker thread and passes the result
 * to mHandler. On success, mHandler turns this same screen into a success view and sets payStatu.
 * onDestroy reads payStatu together with the work id, pay flag and ChongBo URL stored on
 * ArtliveApp to decide which follow-up screens or broadcast to start, then resets that shared
 * state.
 */
package com.priterio.artlive_android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.IAliPay;
import com.priterio.artlive_android.model.ALiPayModel;
import com.priterio.artlive_android.model.PayResult;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.ChongBoDetailActivity;
import com.priterio.artlive_android.user_child.IndentListAty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PayFaultActivity extends BasicActivity {

    @ViewInject(R.id.pay_fault_aty_img)
    private ImageView pay_fault_aty_img;
    @ViewInject(R.id.pay_fault_aty_img_tv)
    private TextView pay_fault_aty_img_tv;
    @ViewInject(R.id.pay_fault_aty_repl_btn)
    private Button pay_fault_aty_repl_btn;
    @ViewInject(R.id.pay_fault_aty_lookorder_btn)
    private Button pay_fault_aty_lookorder_btn;
    private Context context;
    private String orderNo;
    private CompositeDisposable compositeDisposable;
    /**
     * Becomes true only when mHandler receives status "9000"; onDestroy reads it to decide whether
     * to launch follow-ups.
     */
    private boolean payStatu = false;
    private ArtliveApp artliveApp;

    public static void start(Activity activity, String orderno) {
        Intent intent = new Intent(activity, PayFaultActivity.class);
        intent.putExtra("order_no", orderno);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_fault_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The follow-up screens and the broadcast happen only after a successful retry on this
        // screen. Each one depends on its own value in ArtliveApp.
        if(payStatu) {
            // A work id of 0 means no work detail screen is waiting.
            if(artliveApp.getWork_id() != 0)
                WokDetailAty.start((Activity) context,artliveApp.getWork_id());
            if(artliveApp.isPay()){
                Intent intent =new Intent("com.priterio.artlive_android.publish.PublishRedactWokDetail");
                sendBroadcast(intent);
            }
            if(!TextUtils.isEmpty(artliveApp.getChongBoUrl()))
                ChongBoDetailActivity.start((Activity) context,artliveApp.getChongBoUrl());
        }
        // The reset runs whether or not payment succeeded, so the next payment starts with no work
        // id, a false pay flag and empty URL and order number.
        artliveApp.setWork_id(0);
        artliveApp.setPay(false);
        artliveApp.setChongBoUrl("");
        artliveApp.setOrderNo("");
        // Clearing disposes a pending parameter request so its callbacks don't touch this
        // destroyed screen.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        artliveApp = (ArtliveApp)context.getApplicationContext();
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("order_no");
        }
    }

    private void initView() {
        pay_fault_aty_img.setImageResource(R.mipmap.pay_fault);
        pay_fault_aty_img_tv.setText("支付失败");
        pay_fault_aty_repl_btn.setVisibility(View.VISIBLE);
        pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.pay_fault_aty_title_cancle, R.id.pay_fault_aty_lookorder_btn, R.id.pay_fault_aty_repl_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_fault_aty_title_cancle:
                finish();
                break;
            case R.id.pay_fault_aty_lookorder_btn:
                IndentListAty.start((Activity) context, IndentListAty.ALL_SORT);
                finish();
                break;
            case R.id.pay_fault_aty_repl_btn:
                // Disabled until the parameter request answers, which blocks a second retry while
                // one is in flight.
                pay_fault_aty_repl_btn.setEnabled(false);
                alipayParams();
                break;
        }
    }

    private void alipayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.pay.example/union/")
                .create(IAliPay.class).getAliPayParams(orderNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ALiPayModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ALiPayModel value) {
                        // Re-enabled before the code check, so a failed fetch can be retried after
                        // the dialog.
                        pay_fault_aty_repl_btn.setEnabled(true);
                        if (value != null && value.getCode() == 0) {
                            final String orderInfo = value.getData();   // 订单信息
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 blocks, so it runs off the main thread, and its result
                                    // comes back through mHandler.
                                    PayTask alipay = new PayTask(PayFaultActivity.this);
                                    String result = String.valueOf(alipay.payV2(orderInfo, true));
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else
                            show_error_Dialog("支付异常", "请检查网络重试");
                    }

                    @Override
                    public void onError(Throwable e) {
                        pay_fault_aty_repl_btn.setEnabled(true);
                        show_error_Dialog("支付异常", "请检查网络重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike PayActivity, success does not close this screen. It swaps in the success image and
     * text and hides the retry button. Any status other than "9000" sets payStatu to false and
     * leaves the views unchanged.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            PayResult payresult = new PayResult(msg.obj.toString());
            String resultStatus = payresult.getResultStatus();
            if ("9000".equals(resultStatus)) {
                payStatu = true;
                pay_fault_aty_img.setImageResource(R.mipmap.pay_succeed);
                pay_fault_aty_img_tv.setText("支付成功");
                pay_fault_aty_repl_btn.setVisibility(View.GONE);
                pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
            } else if ("6001".equals(resultStatus)) {
                payStatu = false;
            } else
                payStatu = false;
        }
    };
}
