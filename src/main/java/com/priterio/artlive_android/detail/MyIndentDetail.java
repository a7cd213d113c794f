/*
 * Shows one order's detail, fetched by its id and a course-type label, and lets the user copy the
 * order number, pay, request a refund or delete the order. loadContent fetches the detail.
 * fillData stores it in dataBeans and picks a status branch that sets the views and typeStatu, and
 * onClick later reads both to decide what a button does. For an unpaid order a Timer ticks every
 * second onto the handler, which counts pay_end_time down and calls restoreTimer when it runs out.
 * Each network call runs on an IO thread, delivers on the main thread and registers its Disposable
 * in compositeDisposable, which onDestroy clears along with the timer.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IAlipayRefund;
import com.priterio.artlive_android.globainterface.IIndentOrderDelete;
import com.priterio.artlive_android.globainterface.IMyIndentDetail;
import com.priterio.artlive_android.globainterface.IQueryRefund;
import com.priterio.artlive_android.globainterface.IWeChatReFund;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.MyIndentDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayActivity;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class MyIndentDetail extends BasicActivity {
    @ViewInject(R.id.my_indent_detail_img)
    private RoundedImageView my_indent_detail_img;
    @ViewInject(R.id.my_indent_detail_title)
    private TextView my_indent_detail_title;
    @ViewInject(R.id.my_indent_detail_starttype)
    private TextView my_indent_detail_starttype;
    @ViewInject(R.id.my_indent_detail_starttime)
    private TextView my_indent_detail_starttime;
    @ViewInject(R.id.my_indent_detail_price)
    private TextView my_indent_detail_price;
    @ViewInject(R.id.my_indent_detail_code_tv)
    private TextView my_indent_detail_code_tv;
    @ViewInject(R.id.my_indent_detail_order_tv)
    private TextView my_indent_detail_order_tv;
    @ViewInject(R.id.my_indent_detail_statusimg)
    private ImageView my_indent_detail_statusimg;
    @ViewInject(R.id.my_indent_detail_statustv)
    private TextView my_indent_detail_statustv;
    @ViewInject(R.id.my_indent_detail_curentime)
    private TextView my_indent_detail_curentime;
    @ViewInject(R.id.my_indent_detail_curentprice)
    private TextView my_indent_detail_curentprice;
    @ViewInject(R.id.my_indent_detail_timestatus_group)
    private RelativeLayout my_indent_detail_timestatus_group;
    @ViewInject(R.id.my_indent_detail_pricebtn)
    private Button my_indent_detail_pricebtn;
    @ViewInject(R.id.my_indent_detail_deletebtn)
    private Button my_indent_detail_deletebtn;
    /**
     * Set to this activity in init and used as the Context for requests, image loading and the
     * clipboard service, and cast to Activity when starting payment.
     */
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Order id read from the live_id extra; it is 0 when the extra is absent.
     */
    private int oId;
    /**
     * Course-type label sent with the detail request; init rewrites the raw extra into one of two
     * fixed values.
     */
    private String type;
    /**
     * Values of typeStatu that select what the action button does. onClick acts only on ZHIFU and
     * TUIKUAN, so SHANCHU and the initial 0 make a tap do nothing.
     */
    private static final int ZHIFU = 1;
    private static final int TUIKUAN = 2;
    private static final int SHANCHU = 3;
    /**
     * Set by fillData, restoreTimer and the refund callbacks. It stays 0 until the detail loads,
     * or when the order status is outside 0 to 4.
     */
    private int typeStatu;

    /**
     * Launches the screen; the keys live_id and sort_type must match the ones init reads back.
     */
    public static void start(Activity activity, int oid, String type) {
        Intent intent = new Intent(activity, MyIndentDetail.class);
        intent.putExtra("live_id", oid);
        intent.putExtra("sort_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_indent_detail);
        //绑定控件
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init must run before loadContent, because the request uses oId, type, context and
        // compositeDisposable, which init sets.
        init();
        initView();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every pending request and stops the countdown, so no callback updates the views
        // after the activity is destroyed.
        compositeDisposable.clear();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            // A missing extra gives 0, and that 0 is still sent as the order id.
            oId = getIntent().getIntExtra("live_id", 0);
            type = getIntent().getStringExtra("sort_type");
            // Only an exact match of 体验 becomes 体验课; any other value, null included, becomes 直播课.
            if (TextUtils.equals("体验", type)) {
                type = "体验课";
            } else {
                type = "直播课";
            }
        }
    }

    private void initView() {


    }

    @OnClick({R.id.my_indent_detail_cancle, R.id.my_indent_detail_code_copy, R.id.my_indent_detail_deletebtn,
            R.id.my_indent_detail_pricebtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_indent_detail_cancle:
                finish();
                break;
            case R.id.my_indent_detail_code_copy:
                // Copying is ignored until the detail has loaded with its order info.
                if (dataBeans != null && dataBeans.getOrderInfo() != null) {

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);

                    // The clip has no label; only the order number text is copied.
                    ClipData clip = ClipData.newPlainText(null, dataBeans.getOrderInfo().getOrderNo());
                    clipboard.setPrimaryClip(clip);

                }
                break;
            // Delete runs for any loaded detail regardless of typeStatu. fillData makes this
            // button visible only in the branches that also set SHANCHU.
            case R.id.my_indent_detail_deletebtn:
                if (dataBeans != null) {
                    delete();
                }
                break;
            case R.id.my_indent_detail_pricebtn:
                // typeStatu, not the button text, decides the action; ZHIFU opens payment with the
                // order's price and number.
                if (typeStatu == ZHIFU) {
                    if (dataBeans != null) {
                        PayActivity.start((Activity) context, dataBeans.getOrderInfo().getPrice(),
                                dataBeans.getOrderInfo().getOrderNo());
                    }

                } else if (typeStatu == TUIKUAN) {
                    if (dataBeans != null) {
                        // The refund route follows the order's bank type. The WeChat field's value
                        // goes through weChatReFund and then query, and the Alipay field's value
                        // goes through alipayReFund alone. Any other bank type makes the tap do
                        // nothing.
                        if (TextUtils.equals(WeChat, dataBeans.getOrderInfo().getBankType())) {
                            weChatReFund(dataBeans.getOrderInfo().getOrderNo(), "正常退款");


                        } else if (TextUtils.equals(Alipay, dataBeans.getOrderInfo().getBankType())) {
                            alipayReFund(dataBeans.getOrderInfo().getOrderNo());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests a refund for the order number and, on a response with code 0, switches the views to
     * the refunded state in one step. A null body, a non-zero code and a transport error all show
     * the same retry dialog.
     */
    private void alipayReFund(String orderNo) {
        HttpHelp.baseHttpRequest(context, "https://api.service.example/union/")
                .create(IAlipayRefund.class)
                .refund(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        // These are the same view changes as status 4 in fillData; setting SHANCHU
                        // stops a further tap on the action button from sending another refund.
                        if (value != null && value.getCode() == 0) {
                            my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
                            my_indent_detail_curentime.setVisibility(View.GONE);
                            my_indent_detail_statustv.setText("退款成功");
                            my_indent_detail_deletebtn.setText("删除订单");
                            my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
                            typeStatu = SHANCHU;
                        } else {
                            show_error_Dialog("错误", "退款失败，请重试。");

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("错误", "退款失败，请重试。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the refund with the given description. Code 0 here only starts query(), and the views
     * change only once that status check also returns code 0.
     */
    private void weChatReFund(String orderNo, String refundDesc) {

        HttpHelp.baseHttpRequest(context, "https://api.service.example/union/")
                .create(IWeChatReFund.class)
                .refund(orderNo, refundDesc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        if (value != null && value.getCode() == 0) {
                            query();
                        } else {
                            show_error_Dialog("错误", "退款失败，请重试。");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("错误", "退款失败，请重试。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Checks the refund for the loaded order's number. It reads dataBeans directly, so it relies
     * on the detail having loaded, which onClick checks before any refund starts.
     */
    private void query() {

        HttpHelp.baseHttpRequest(context, "https://api.service.example/union/")
                .create(IQueryRefund.class)
                .queryRefund(dataBeans.getOrderInfo().getOrderNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        if (value != null && value.getCode() == 0) {

                            my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
                            my_indent_detail_curentime.setVisibility(View.GONE);
                            my_indent_detail_statustv.setText("退款成功");
                            my_indent_detail_deletebtn.setText("删除订单");
                            my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
                            typeStatu = SHANCHU;
                        } else {
                            show_error_Dialog("错误", "退款失败，请重试。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("错误", "退款失败，请重试。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the detail for oId and type. A null response body is ignored and leaves the screen
     * unfilled, while a failure shows a network error dialog.
     */
    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://api.service.example/union/")
                .create(IMyIndentDetail.class)
                .getIndentDetail(oId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyIndentDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MyIndentDetailModel value) {
                        if (value != null) {
                            // getData() may be null; fillData still stores it, which keeps the
                            // click actions disabled.
                            fillData(value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Holds the last loaded detail. It is null until loadContent succeeds, and every click action
     * except closing checks it first.
     */
    private MyIndentDetailModel.DataBean dataBeans;
    /**
     * Fills the common order fields, then branches on order status 0 to 4 to set the status image
     * and text, which button is shown, and typeStatu. A status outside that range leaves those
     * parts as the layout defines them.
     */
    private void fillData(MyIndentDetailModel.DataBean data) {
        dataBeans = data;
        if (data != null) {
            if(data.getOrderInfo()!=null){
                my_indent_detail_title.setText(data.getOrderInfo().getTitle());
                HttpHelp.glideLoadR(context, my_indent_detail_img, data.getOrderInfo().getCoverImg(),
                        R.mipmap.home_master_viewpagr_normal);
                my_indent_detail_starttype.setText(String.format("%s开播:", data.getOrderInfo().getType()));
                my_indent_detail_starttime.setText(TimeShift.getTimeData(data.getOrderInfo().getStartDate()));
                // A price of 99 shows as "￥ 99".
                my_indent_detail_price.setText(String.format("￥ %s", data.getOrderInfo().getPrice()));
                my_indent_detail_code_tv.setText(data.getOrderInfo().getOrderNo());
                my_indent_detail_order_tv.setText(TimeShift.getTimeData(data.getOrderInfo().getCreateDate()));
                // Status 0 is unpaid; the remaining surplus time decides between the expired state
                // and a live countdown.
                if (data.getOrderInfo().getOrderStatus() == 0) {
                    // Zero or negative remaining time shows as expired straight away, and no timer
                    // is started.
                    if(data.getSurplusTime()<=0){
                        my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
                        my_indent_detail_statustv.setText("已失效");
                        my_indent_detail_curentime.setText("00:00:00");
                        my_indent_detail_deletebtn.setText("删除订单");
                        my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
                        typeStatu = SHANCHU;

                    }else {
                        my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_fukuan);
                        my_indent_detail_statustv.setText("等待付款");
                        my_indent_detail_curentime.setText(TimeShift.change(data.getSurplusTime()));
                        // pay_end_time is the counter the handler decrements; the text shows the
                        // starting value until the first tick replaces it.
                        pay_end_time = data.getSurplusTime();
                        // A daemon timer, so it does not keep the process alive. Its task runs off
                        // the main thread and only posts message 1, leaving all view changes to
                        // the handler.
                        timer = new Timer(true);
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        };
                        // The first tick comes at delay 0, then one every 1000 ms. With a surplus
                        // of 3, the ticks show 2, 1 and 0, and the fourth tick, about 3 seconds
                        // in, finds 0 and calls restoreTimer.
                        timer.schedule(task, 0, 1000);
                        my_indent_detail_pricebtn.setText("付款");
                        my_indent_detail_pricebtn.setVisibility(View.VISIBLE);
                        typeStatu = ZHIFU;
                    }

                } else if (data.getOrderInfo().getOrderStatus() == 1) {

                    // Status 1 is the only branch that offers a refund through the action button.
                    my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_wancheng);
                    my_indent_detail_curentime.setVisibility(View.GONE);
                    my_indent_detail_statustv.setText("已付款，待使用");
                    my_indent_detail_pricebtn.setText("申请退款");
                    my_indent_detail_pricebtn.setVisibility(View.VISIBLE);
                    typeStatu = TUIKUAN;

                } else if (data.getOrderInfo().getOrderStatus() == 2) {

                    my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
                    my_indent_detail_curentime.setVisibility(View.GONE);
                    my_indent_detail_statustv.setText("已取消");
                    my_indent_detail_deletebtn.setText("删除订单");
                    my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
                    typeStatu = SHANCHU;
                } else if (data.getOrderInfo().getOrderStatus() == 3) {

                    my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_wancheng);
                    my_indent_detail_curentime.setVisibility(View.GONE);
                    my_indent_detail_statustv.setText("已完成");
                    my_indent_detail_deletebtn.setText("删除订单");
                    my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
                    typeStatu = SHANCHU;

                } else if (data.getOrderInfo().getOrderStatus() == 4) {

                    my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
                    my_indent_detail_curentime.setVisibility(View.GONE);
                    my_indent_detail_statustv.setText("退款成功");
                    my_indent_detail_deletebtn.setText("删除订单");
                    my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
                    typeStatu = SHANCHU;
                }
            }


        }
    }

    /**
     * Deletes by the order's oid, not by its order number. The screen closes only when showDialog,
     * given the response and the failure title, returns true; transport errors show a network
     * dialog instead.
     */
    private void delete() {
        HttpHelp.baseHttpRequest(context, "https://api.service.example/union/")
                .create(IIndentOrderDelete.class)
                .deleteOrder(dataBeans.getOrderInfo().getOid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        if (showDialog(value, "删除失败")) {
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("删除失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Bank-type values that onClick compares against the order's bank type to choose the refund
     * request.
     */
    private final String WeChat = "WeChat";
    private final String Alipay = "Alipay";
    /**
     * Created only in the unpaid branch of fillData and null otherwise, which is why onDestroy and
     * restoreTimer check it before cancelling.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Remaining time of the payment window, decremented by one on each 1000 ms tick.
     */
    private long pay_end_time;
    /**
     * Created on the main thread along with the activity, so messages from the timer thread are
     * handled there, where the views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The check comes before the decrement, so expiry happens on the tick after
                    // the counter reaches 0, and the value never goes below 0.
                    if (pay_end_time <= 0) {
                        restoreTimer();

                    } else {

                        pay_end_time--;

                        my_indent_detail_curentime.setText(TimeShift.change(pay_end_time));


                    }
                    break;
            }
        }
    };

    /**
     * Stops the countdown and moves the unpaid order to the same view state fillData sets for an
     * already expired order. It also hides the pay button that the countdown branch had shown.
     */
    private void restoreTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        my_indent_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
        my_indent_detail_statustv.setText("已失效");
        my_indent_detail_curentime.setText("00:00:00");
        my_indent_detail_pricebtn.setVisibility(View.GONE);
        my_indent_detail_deletebtn.setText("删除订单");
        my_indent_detail_deletebtn.setVisibility(View.VISIBLE);
        typeStatu = SHANCHU;

    }
}
