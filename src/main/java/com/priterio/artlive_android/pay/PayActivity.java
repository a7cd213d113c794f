/*
 * Shows what an order costs and how long is left to pay it, then starts a WeChat or Alipay payment
 * for that order number. onCreate reads the price and order number from the intent, then
 * loadContent fetches the order details, fills the views and starts a one-second countdown that
 * runs through handler. The pay button requests parameters for the chosen method and disables
 * itself until that request answers. A WeChat payment is handed to the WeChat SDK and this screen
 * closes. An Alipay payment runs on a worker thread, and mHandler turns its result into the
 * success screen, the failure screen or no change. All requests are held in compositeDisposable,
 * which onDestroy clears along with the timer.
 */
package com.priterio.artlive_android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IAliPay;
import com.priterio.artlive_android.globainterface.IOrderInfo;
import com.priterio.artlive_android.globainterface.IWeiXinPayParams;
import com.priterio.artlive_android.model.ALiPayModel;
import com.priterio.artlive_android.model.PayInfoDetailModel;
import com.priterio.artlive_android.model.PayResult;
import com.priterio.artlive_android.model.WeiXinPayParamsModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.PermissionChecker;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends BasicActivity {

    @ViewInject(R.id.pay_activity_price)
    private TextView pay_activity_price;
    @ViewInject(R.id.pay_activity_show_img)
    private ImageView pay_activity_show_img;
    @ViewInject(R.id.pay_activity_title)
    private TextView pay_activity_title;
    @ViewInject(R.id.pay_activity_show_time)
    private TextView pay_activity_show_time;
    @ViewInject(R.id.pay_activity_btn_price)
    private TextView pay_activity_btn_price;
    @ViewInject(R.id.pay_activity_paybtn)
    private LinearLayout pay_activity_paybtn;
    @ViewInject(R.id.pay_activity_alipay_select)
    private ImageView pay_activity_alipay_select;
    @ViewInject(R.id.pay_activity_weixin_select)
    private ImageView pay_activity_weixin_select;
    private Context context;
    private double price;
    private String orderNo;
    /**
     * Values for payType; the default 0 means no method is chosen yet, and the pay button then
     * does nothing.
     */
    private final int WEIXIN = 1;
    private final int ALIPAY = 2;
    private int payType;
    private CompositeDisposable compositeDisposable;
    /**
     * Seeded from the server's surplus time and lowered by one on each one-second tick; when a
     * tick finds it at zero or below, the countdown stops.
     */
    private long pay_end_time;
    /**
     * timer and task stay null unless the order came back with time left, so every use of them
     * checks for null first.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private ArtliveApp artliveApp;

    /**
     * The extras "price" and "order_no" are the keys init reads back.
     */
    public static void start(Activity activity,double price,String orderno){
        Intent intent = new Intent(activity,PayActivity.class);
        intent.putExtra("price",price);
        intent.putExtra("order_no",orderno);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        ViewUtils.inject(this);
        setTitleTheme(this,true);
        // init must run before loadContent, because the request needs context, orderNo and
        // compositeDisposable.
        init();initView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This disposes every request registered in onSubscribe and stops the countdown, so none
        // of their callbacks run against this activity's views afterwards.
        compositeDisposable.clear();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void init(){
        context = this;
        artliveApp = (ArtliveApp)context.getApplicationContext();
        compositeDisposable = new CompositeDisposable();
        if(getIntent() != null){
            // A missing extra leaves price at 0, which is then shown as the amount.
            price = getIntent().getDoubleExtra("price",0);
            orderNo = getIntent().getStringExtra("order_no");
        }
    }

    private void initView(){}

    @OnClick({R.id.pay_activity_title_cancle,R.id.pay_activity_weixin_group,
            R.id.pay_activity_alipay_group,R.id.pay_activity_paybtn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.pay_activity_title_cancle:
                finish();
                break;
            case R.id.pay_activity_weixin_group:
                payType = WEIXIN;
                pay_activity_weixin_select.setActivated(true);
                pay_activity_alipay_select.setActivated(false);
                break;
            case R.id.pay_activity_alipay_group:
                payType = ALIPAY;
                pay_activity_weixin_select.setActivated(false);
                pay_activity_alipay_select.setActivated(true);
                break;
            case R.id.pay_activity_paybtn:
                // With no method picked, the click returns before the button is disabled, so
                // nothing changes.
                if(payType == 0)
                    return;
                // The button stays disabled until onNext or onError of the payment request turns
                // it back on, so a second tap can't send a parallel request.
                pay_activity_paybtn.setEnabled(false);
                if(payType == WEIXIN)
                    getPayParams();
                if(payType == ALIPAY)
                    alipayParams();
                break;
        }
    }

    private void loadContent(){
        HttpHelp.baseHttpRequest(context,"https://www.pay.example/union/")
                .create(IOrderInfo.class).getOrderInfo(orderNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayInfoDetailModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PayInfoDetailModel value) {
                        if(value != null && value.getData() != null){
                            // The amount shown is the price from the intent, not a value taken
                            // from the server response.
                            pay_activity_price.setText(String.format("¥ :%s",price));
                            pay_activity_btn_price.setText(String.format("¥ %s",price));
                            // An order with no time left shows a zero clock and a disabled button,
                            // and no timer is created.
                            if(value.getData().getSurplusTime() <= 0){
                                pay_activity_show_time.setText("00:00:00");
                                pay_activity_paybtn.setEnabled(false);
                            }else {
                                pay_activity_show_time.setText(TimeShift.change(value.getData().getSurplusTime()));
                                // Example: a surplus of 3 shows 3 here. The first tick fires at
                                // once and shows 2, later ticks show 1 and then 0, and the next
                                // tick finds 0 and calls restoreTimer.
                                pay_end_time = value.getData().getSurplusTime();
                                pay_activity_paybtn.setEnabled(true);
                                // counts the remaining payment time down once per second
                                timer = new Timer(true);
                                task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(1);
                                    }
                                };
                                // TimerTask.run runs on the timer's own thread, so it only posts
                                // message 1. The view update happens in handler, which belongs to
                                // the main thread that created this activity.
                                timer.schedule(task, 0, 1000);
                            }
                            // The ad image and title are filled separately from the countdown, and
                            // only when the response has an ad.
                            if(value.getData() != null && value.getData().getSystemAd() != null){
                                HttpHelp.glideLoad(context,pay_activity_show_img,value.getData().getSystemAd().getMobileImgUrl(),R.mipmap.home_master_viewpagr_normal);
                                pay_activity_title.setText(value.getData().getSystemAd().getTitle());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed order lookup is only logged. The views keep their layout
                        // defaults and the pay button keeps its layout state.
                        Log.d("TAG", "onError: "+e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void alipayParams(){
        HttpHelp.baseHttpRequest(context,"https://www.pay.example/union/")
                .create(IAliPay.class).getAliPayParams(orderNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ALiPayModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ALiPayModel value) {
                        // The button is re-enabled before the response is checked, so the user can
                        // try again after the error dialog.
                        pay_activity_paybtn.setEnabled(true);
                        // Only code 0 counts as usable parameters; a null model or any other code
                        // shows the error dialog.
                        if (value != null && value.getCode() == 0) {
                            final String orderInfo = value.getData();   // 订单信息

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, so it runs on this
                                    // new thread and not on the main thread.
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    String result = String.valueOf(alipay.payV2(orderInfo, true));
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = result;
                                    // The result crosses back to the main thread as a string in
                                    // msg.obj, and mHandler parses it there.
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
                        pay_activity_paybtn.setEnabled(true);
                        show_error_Dialog("支付异常", "请检查网络重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getPayParams(){
        HttpHelp.baseHttpRequest(context,"https://www.pay.example/union/")
                .create(IWeiXinPayParams.class).getWeiXinPay(orderNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeiXinPayParamsModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WeiXinPayParamsModel value) {
                        pay_activity_paybtn.setEnabled(true);
                        // A missing body shows the same error dialog as a network failure, and the
                        // button is already enabled again.
                        if(value == null || value.getData() == null)
                            show_error_Dialog("支付异常","请检查网络重试");
                        else {
                            // The WeChat API is created with the app id from the response, and the
                            // same id goes into the request.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity.this, value.getData().getAppid());
                            // The order number is kept on the shared ArtliveApp so it outlives
                            // this screen; PayFaultActivity.onDestroy resets it to an empty
                            // string.
                            artliveApp.setOrderNo(orderNo);
                            PayReq request = new PayReq();
                            request.appId = value.getData().getAppid();
                            request.partnerId = value.getData().getPartnerid();
                            request.prepayId = value.getData().getPrepayid();
                            request.packageValue = value.getData().getPackageX();
                            request.nonceStr = value.getData().getNoncestr();
                            request.timeStamp = value.getData().getTimestamp();
                            request.sign = value.getData().getSign();
                            msgApi.sendReq(request);
                            // The screen closes as soon as the request is sent, so this activity
                            // never sees the WeChat payment result.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pay_activity_paybtn.setEnabled(true);
                        show_error_Dialog("支付异常","请检查网络重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles only what == 1, the countdown tick. Every tick either lowers pay_end_time and
     * redraws the clock, or stops the countdown.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(pay_end_time <= 0){
                        restoreTimer();
                    }else {
                        pay_end_time--;
                        pay_activity_show_time.setText(TimeShift.change(pay_end_time));
                    }
                    break;
            }
        }
    };

    /**
     * Cancels both the timer and its task, then shows a zero clock and disables the pay button so
     * an expired order can't be paid.
     */
    private void restoreTimer(){
        if(timer != null)
            timer.cancel();
        if(task != null)
            task.cancel();
        pay_activity_show_time.setText("00:00:00");
        pay_activity_paybtn.setEnabled(false);
    }

    /**
     * Routes the Alipay result by its status: "9000" opens PaySucceedActivity, "6001" leaves this
     * screen open with the button already enabled, and any other status opens PayFaultActivity for
     * the same order. In the first and last case this screen closes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            PayResult payresult = new PayResult(msg.obj.toString());
            String resultStatus = payresult.getResultStatus();
            if ("9000".equals(resultStatus)) {
                startActivity(new Intent(context, PaySucceedActivity.class));
                finish();
            } else if (!"6001".equals(resultStatus)) {
                PayFaultActivity.start((Activity) context, orderNo);
                finish();
            }
        }
    };

    /**
     * Below Android M this always returns true; on M and later the answer comes from
     * PermissionChecker.checkPermission.
     */
    private boolean isPermissionOK(){
        PermissionChecker check = new PermissionChecker(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !check.checkPermission()) {
            return false;
        }
        return true;
    }
}
