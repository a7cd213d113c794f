/*
 * Shows bottom-sheet popups for sharing a link and for paying with Alipay or WeChat, then routes
 * Alipay results to the next screen. Each public popup method inflates a layout into a
 * CommonPopupWindow, wires its rows and shows it at the bottom of the window. The share sheets
 * send every tap to share, which picks a platform by row index. The pay sheets first get an order
 * number from the server (the chongbo sheet is given one instead), keep it in orider, and then
 * fetch pay parameters. Alipay results come back through mHandler, keyed by msg.what, while WeChat
 * requests only record state on ArtliveApp. One instance holds one orider, jumpId and chongboUrl,
 * so every flow started from it shares them.
 */
package com.priterio.artlive_android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.CommonPopupWindow;
import com.priterio.artlive_android.customview.CommonUtil;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.detail.jubao.JubaoActivity;
import com.priterio.artlive_android.globainterface.IAliPay;
import com.priterio.artlive_android.globainterface.IAmountOrder;
import com.priterio.artlive_android.globainterface.IHomeWorkOrider;
import com.priterio.artlive_android.globainterface.IHomeWorkPeepOrider;
import com.priterio.artlive_android.globainterface.IWeiXinPayParams;
import com.priterio.artlive_android.model.ALiPayModel;
import com.priterio.artlive_android.model.AlertBottomShareModel;
import com.priterio.artlive_android.model.NoticeDetailOrderModel;
import com.priterio.artlive_android.model.PayResult;
import com.priterio.artlive_android.model.WeiXinPayParamsModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayFaultActivity;
import com.priterio.artlive_android.shorvideo.ChongBoDetailActivity;
import com.priterio.artlive_android.utils.adapter.AlertBottomShareAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is tied to one Activity. The constructor used decides whether jumpId or chongboUrl
 * is set, and the mHandler branch for the finished flow reads whichever applies.
 */
public class AlertBottom {

    /**
     * These constants are row indexes. Each must equal the position of its entry in imgs and
     * sharenames, because share receives either the adapter position or the shareRows index and
     * switches on it.
     */
    private static final int WEIXIN_SHARE = 0;
    private static final int WEIXINFRIEND_SHARE = 1;
    private static final int QQ_SHARE = 2;
    private static final int SINA_SHARE = 3;
    private static final int COPY_SHARE = 4;

    /**
     * imgs and sharenames are parallel arrays read by the same index in initData. They must keep
     * the same length and order; otherwise names pair with the wrong icons, or initData throws
     * ArrayIndexOutOfBoundsException when sharenames is shorter.
     */
    private int[] imgs = {R.mipmap.weixin, R.mipmap.pengyouquan, R.mipmap.qq, R.mipmap.weibo, R.mipmap.link};
    private String[] sharenames = {"微信好友", "朋友圈", "QQ好友", "新浪微博", "复制"};
    /**
     * Filled once per instance by initData and handed to every AlertBottomShareAdapter this
     * instance creates. The item click listener also reads names from it by position.
     */
    private List<AlertBottomShareModel> share_lists;
    /**
     * Kept as an Activity, not just a Context, because getApplication, the PermissionChecker cast,
     * PayTask and ShareAction all take it. It is also used to start the result screens.
     */
    private Activity context;

    /**
     * The Application object cast to ArtliveApp; the cast throws ClassCastException if the app's
     * Application is another class. The pay flows write into it the order number, work id, pay
     * flag, work order and chongbo URL, so other screens can read them.
     */
    private ArtliveApp artliveApp;

    /**
     * Stays 0 unless the int constructor is used. getPayParams and the failure path of mHandler
     * case 0 treat 0 as "no work" and store it only when it is non-zero.
     */
    private int jumpId;

    /**
     * Set only by the String constructor and null otherwise. It is read once, when a chongbo
     * Alipay payment succeeds, and passed to ChongBoDetailActivity.start.
     */
    private String chongboUrl;

    /**
     * Every constructor must call initData, so share_lists is built before popupAlter hands it to
     * the adapter. This form leaves jumpId at 0 and chongboUrl null.
     */
    public AlertBottom(Activity context) {
        this.context = context;
        artliveApp = (ArtliveApp) context.getApplication();
        initData();
    }

    /**
     * Used by work pay flows. jumpId is later stored as the app's work id, and after an Alipay
     * success in case 0 it is the work opened by WokDetailAty.
     */
    public AlertBottom(Activity context, int jumpId) {
        this.context = context;
        artliveApp = (ArtliveApp) context.getApplication();
        this.jumpId = jumpId;
        initData();
    }

    /**
     * Used by the chongbo pay flow. chongboUrl is what case 3 of mHandler opens on success.
     */
    public AlertBottom(Activity context, String chongboUrl) {
        this.context = context;
        artliveApp = (ArtliveApp) context.getApplication();
        this.chongboUrl = chongboUrl;
        initData();
    }

    /**
     * Share sheet built around a horizontal list: tapping an item calls share with that item's
     * position, and cancel only dismisses. The popup is local to this call, so each call makes a
     * new sheet, and its listeners capture this call's url, title and description.
     */
    public void popupAlter(View parent, String url, String share_title, String share_desc) {
        View view = LayoutInflater.from(context).inflate(R.layout.alter_bottom_layout, null);
        // The builder's height is view.getMeasuredHeight(), so this measuring step must run before
        // the builder reads it. The width always fills the parent.
        CommonUtil.measureWidthAndHeight(view);
        CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        Button alter_bottom_cancle = view.findViewById(R.id.alter_bottom_cancle);
        RecyclerView recyclerView = view.findViewById(R.id.alter_bottom_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adapter positions follow share_lists order, which initData built from imgs. So position
        // 0 reaches WEIXIN_SHARE and position 4 reaches COPY_SHARE.
        recyclerView.setAdapter(new AlertBottomShareAdapter(context, share_lists, new AlertBottomShareAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a log line; the platform choice depends on position alone, not on the name
                // read here.
                Log.d("TAG","分享点击"+share_lists.get(position).getShareName());
                share(position, url, share_title, share_desc, popupWindow);
            }
        }));
        alter_bottom_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Gravity.BOTTOM with zero x and y offsets shows the sheet at the bottom edge; parent only
        // supplies the window to show in.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps a row index to a platform. The four social cases build a UMWeb link card with a title,
     * the bundled ic_yijiao thumbnail and a description passed through NoHtml.toNoHtml, then call
     * ShareAction.share; these cases leave the sheet open. Only COPY_SHARE dismisses it. A
     * position outside 0 to 4 matches no case and does nothing.
     */
    private void share(int position, String url, String share_title, String share_desc, CommonPopupWindow popupWindow) {
        switch (position) {
            case WEIXIN_SHARE:
                UMWeb webweixin = new UMWeb(url);

                webweixin.setTitle(share_title);
                UMImage umImageweixin = new UMImage(context,R.mipmap.ic_yijiao);
                umImageweixin.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                webweixin.setThumb(umImageweixin);  //缩略图
                // For WeChat friends the description is this fixed sentence, not share_desc;
                // share_title and share_desc are only written to the log below.
                webweixin.setDescription(NoHtml.toNoHtml("风里雨里，艺苑学堂等你！"));

                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(webweixin).share();
                Log.e("TAG","------>"+share_title);
                Log.e("TAG","------>"+share_desc);

                break;
            case WEIXINFRIEND_SHARE:
                UMWeb webweicircle = new UMWeb(url);
                webweicircle.setTitle(share_title);
                UMImage umImageweixinCircle = new UMImage(context, R.mipmap.ic_yijiao);
                umImageweixinCircle.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                webweicircle.setThumb(umImageweixinCircle);  //缩略图
                // WeChat Moments, QQ and Sina all use share_desc here, so those three differ from
                // the WeChat friends card only in description and platform.
                webweicircle.setDescription(NoHtml.toNoHtml(share_desc));

                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(webweicircle).share();
                break;
            case QQ_SHARE:
                // Runs the PermissionChecker test first; the QQ share below is built whatever the
                // check returns.
                isPermissionOK(context);
                final UMWeb web = new UMWeb(url);
                web.setTitle(share_title);//标题
                // Unlike the other platforms, this thumbnail keeps UMImage's default
                // compressStyle.
                UMImage umImage=new UMImage(context,R.mipmap.ic_yijiao);
                web.setThumb(umImage);  //缩略图
                web.setDescription(NoHtml.toNoHtml(share_desc));//描述
                // Only the QQ share gets a callback. Its one effect is a log line on error, so
                // start, success and cancel change nothing here.
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.d("TAG","onError: ");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
                break;
            case SINA_SHARE:
                UMWeb sinaUMWeb = new UMWeb(url);
                sinaUMWeb.setTitle(share_title); //标题
                UMImage sinaImage = new UMImage(context, R.mipmap.ic_yijiao); //缩略图
                sinaImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                sinaUMWeb.setThumb(sinaImage);  //缩略图
                sinaUMWeb.setDescription(NoHtml.toNoHtml(share_desc)); //描述

                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(sinaUMWeb)
                        .share();
                break;

            case COPY_SHARE:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has a null label and holds the bare url. The sheet closes right after
                // copying, unlike the platform shares.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Share sheet with five fixed rows plus a delete-or-report row. When isCancle is false, that
     * row's icon and text switch to the report image and "举报", and a tap opens JubaoActivity. When
     * isCancle is true, the layout's own icon and text stay and a tap does nothing here.
     */
    public void popupWokValuableAlter(View parent, boolean isCancle, int type, String url, String share_title, String share_desc) {

        View view = LayoutInflater.from(context).inflate(R.layout.alter_wok_valuable_bottom_layout, null);
        CommonUtil.measureWidthAndHeight(view);
        CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        LinearLayout layout = view.findViewById(R.id.alert_wok_valuable_bottom_weixinhaoyou);
        LinearLayout layout1 = view.findViewById(R.id.alert_wok_valuable_bottom_weixipengyouquan);
        LinearLayout layout2 = view.findViewById(R.id.alert_wok_valuable_bottom_qq);
        LinearLayout layout3 = view.findViewById(R.id.alert_wok_valuable_bottom_sina);
        LinearLayout layout4 = view.findViewById(R.id.alert_wok_valuable_bottom_fuzhi);
        LinearLayout shanchuorjubao = view.findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao);
        ImageView shanchuorjubao_img = view.findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao_img);
        TextView shanchuorjubao_tv = view.findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao_tv);
        Button cancle_btn = view.findViewById(R.id.alert_wok_valuable_bottom_cancle);
        // The array order gives each row the index of its share constant, so it must match
        // WEIXIN_SHARE through COPY_SHARE.
        LinearLayout[] shareRows = {layout, layout1, layout2, layout3, layout4};
        for (int i = 0; i < shareRows.length; i++) {
            // Copied into a final local so each listener keeps its own index; the anonymous class
            // cannot capture the changing loop variable i.
            final int position = i;
            shareRows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(position, url, share_title, share_desc, popupWindow);
                }
            });
        }
        if (!isCancle) {
            shanchuorjubao_img.setImageResource(R.mipmap.jubao);
            shanchuorjubao_tv.setText("举报");
        }
        shanchuorjubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCancle) {
                    // The report screen opens on top, and the sheet stays showing.
                    context.startActivity(new Intent(context, JubaoActivity.class));
                }
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Pay sheet for the peep order. Both rows call oriderPeepNo with the same order data, using
     * payType 1 for Alipay and 2 for WeChat. The sheet stays open until an order number arrives,
     * so a failed request leaves it up, and each further tap sends another request.
     */
    public void peepWindePay(View parent, int buyerId, int sellerId, int id, double price) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_pay, null);
        CommonUtil.measureWidthAndHeight(view);
        CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        LinearLayout alipay = view.findViewById(R.id.pop_window_pay_alipay_group);
        LinearLayout weixinpay = view.findViewById(R.id.pop_window_pay_weixin_group);
        Button cancle = view.findViewById(R.id.alert_wok_valuable_bottom_cancle);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oriderPeepNo(popupWindow, 1, buyerId, sellerId, id, price);
            }
        });
        weixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oriderPeepNo(popupWindow, 2, buyerId, sellerId, id, price);

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks IHomeWorkPeepOrider for an order on the io scheduler and handles the reply on the main
     * thread. Only a reply with data and a non-empty order number goes on: it closes the sheet,
     * stores the number in orider, then starts the Alipay or WeChat parameter request, both of
     * which read orider. Any other reply does nothing, and errors are only logged.
     */
    private void oriderPeepNo(final CommonPopupWindow commonPopupWindow, final int payType, int buyerId, int sellerId, int id, double price) {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IHomeWorkPeepOrider.class)
                .getOrider(buyerId, sellerId, id, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoticeDetailOrderModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NoticeDetailOrderModel value) {
                        if (value != null && value.getData() != null && !TextUtils.isEmpty(value.getData().getOrderNo())) {
                            commonPopupWindow.dismiss();
                            // This overwrites any order started earlier from the same instance. It
                            // must be set before the parameter request below, which reads the
                            // field rather than taking an argument.
                            orider = value.getData().getOrderNo();
                            if (payType == 1) {
                                alipayParams();
                            } else if (payType == 2) {
                                getPayParams();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Current order number, shared by every pay flow on this instance. It is written by a
     * successful order request or by chongboWindePay, and read later by the parameter requests and
     * by mHandler when it opens PayFaultActivity. A flow started before the previous one finishes
     * therefore replaces it.
     */
    private String orider;

    /**
     * Fetches the Alipay order string for orider and pays with it when code is 0. This is the
     * peep-order step, whose result is posted with what 0; other replies and errors are ignored.
     */
    private void alipayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IAliPay.class)
                .getAliPayParams(orider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ALiPayModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ALiPayModel value) {
                        if (value != null && value.getCode() == 0) {
                            final String orderInfo = value.getData();
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its result map is turned into a string with String.valueOf
                            // and sent to mHandler, which parses it with PayResult back on the
                            // handler's thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(context);
                                    String result = String.valueOf(alipay.payV2(orderInfo, true));
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * WeChat parameter step shared by the peep, push-work and amount flows. A reply with data
     * records orider in ArtliveApp, copies the server-signed fields unchanged into a PayReq, and
     * sends it through a WeChat API created with the returned app id. No payment result comes back
     * to this class; only the stored order number and, when jumpId is non-zero, the work id remain
     * for other code.
     */
    private void getPayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IWeiXinPayParams.class)
                .getWeiXinPay(orider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeiXinPayParamsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeiXinPayParamsModel value) {
                        // Only data is null-checked, so empty or missing fields still go into the
                        // PayReq as they are.
                        if (value != null && value.getData() != null) {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, value.getData().getAppid());
                            artliveApp.setOrderNo(orider);
                            PayReq request = new PayReq();
                            request.appId = value.getData().getAppid();
                            request.partnerId = value.getData().getPartnerid();
                            request.prepayId = value.getData().getPrepayid();
                            request.packageValue = value.getData().getPackageX();
                            request.nonceStr = value.getData().getNoncestr();
                            request.timeStamp = value.getData().getTimestamp();
                            request.sign = value.getData().getSign();
                            msgApi.sendReq(request);
                            // With the Activity-only constructor jumpId is 0, so the work id
                            // already in ArtliveApp is left as it was.
                            if (jumpId != 0) {
                                artliveApp.setWork_id(jumpId);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives Alipay results, with msg.what naming the flow that posted them: 0 for the peep
     * order, 1 for the push-work order, 2 for the amount order and 3 for the chongbo order. The
     * no-argument Handler binds to the looper of the thread that creates this object, so the pay
     * threads' messages are handled there and can start activities. Each case parses the status
     * with PayResult and compares it with "9000" and "6001".
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals("9000", resultInfo)) {
                        // The peep flow opens the work detail for jumpId, which is 0 if the
                        // Activity-only constructor was used.
                        WokDetailAty.start(context, jumpId);

                    } else {

                        // Status 6001 resets the app's work id to 0 and opens nothing. Any other
                        // non-success status stores jumpId as the work id (when it is non-zero)
                        // and opens PayFaultActivity for the current orider. For example, a status
                        // of "1234" with jumpId 12 sets work id 12 and shows the fault screen for
                        // that order.
                        if ("6001".equals(payResult.getResultStatus())) {
                            artliveApp.setWork_id(0);
                        } else {

                            if (jumpId!=0){
                                artliveApp.setWork_id(jumpId);
                            }
                            PayFaultActivity.start(context, orider);
                        }
                    }
                    break;
                case 1:
                    PayResult payResult1 = new PayResult((String) msg.obj);
                    String resultInfo1 = payResult1.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals("9000", resultInfo1)) {
                        // A push-work success is announced only by a broadcast with this action;
                        // no activity is started from here.
                        Intent intent = new Intent("com.priterio.artlive_android.publish.PublishRedactWokDetail");
                        context.sendBroadcast(intent);
                    } else {
                        if ("6001".equals(payResult1.getResultStatus())) {
                            // This clears the pay flag that oriderWorkNo set to true. Other
                            // failures open PayFaultActivity but leave the flag true.
                            artliveApp.setPay(false);
                        } else {
                            PayFaultActivity.start(context, orider);
                        }
                    }
                    break;
                case 2:
                    PayResult payResult2 = new PayResult((String) msg.obj);
                    String resultInfo2 = payResult2.getResultStatus();
                    // For amount orders, success and 6001 both leave the screen unchanged. Only
                    // other statuses open PayFaultActivity for orider.
                    if (TextUtils.equals("9000", resultInfo2)) {

                    } else {
                        if (!"9000".equals(payResult2.getResultStatus()) && !"6001".equals(payResult2.getResultStatus())) {
                            PayFaultActivity.start(context, orider);
                        }
                    }
                    break;
                case 3:
                    PayResult payResult3 = new PayResult((String) msg.obj);
                    String resultInfo3 = payResult3.getResultStatus();
                    if (TextUtils.equals("9000", resultInfo3)) {
                        // chongboUrl is null unless the String constructor was used.
                        ChongBoDetailActivity.start(context,chongboUrl);
                    } else {
                        if ("6001".equals(payResult3.getResultStatus())) {
                            // Status 6001 sets the app's chongbo URL to an empty string. Other
                            // failures open PayFaultActivity for orider.
                            artliveApp.setChongBoUrl("");
                        } else {
                            PayFaultActivity.start(context, orider);
                        }
                    }
                    break;
                // Any other what value is ignored.
                default:
                    break;
            }
        }
    };

    /**
     * Pay sheet for publishing a work. It uses the same layout and wiring as peepWindePay, but
     * orders through oriderWorkNo and also passes type to the server.
     */
    public void pushWorkWindePay(View parent, int buyerId, int sellerId, double price, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_pay, null);
        CommonUtil.measureWidthAndHeight(view);
        CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        LinearLayout alipay = view.findViewById(R.id.pop_window_pay_alipay_group);
        LinearLayout weixinpay = view.findViewById(R.id.pop_window_pay_weixin_group);
        Button cancle = view.findViewById(R.id.alert_wok_valuable_bottom_cancle);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oriderWorkNo(popupWindow, 1, buyerId, sellerId, price, type);
            }
        });
        weixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oriderWorkNo(popupWindow, 2, buyerId, sellerId, price, type);

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Works like oriderPeepNo, but a valid reply also sets the app's pay flag to true and stores
     * the order with setWorkOrder before a pay route is chosen. Alipay goes through
     * publicAlipayParams, whose result is posted with what 1; WeChat uses the shared getPayParams.
     */
    private void oriderWorkNo(final CommonPopupWindow commonPopupWindow, final int payType, int buyerId, int sellerId, double price, int type) {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IHomeWorkOrider.class)
                .getPushWorkOrider(buyerId, sellerId, price, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoticeDetailOrderModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NoticeDetailOrderModel value) {
                        if (value != null && value.getData() != null && !TextUtils.isEmpty(value.getData().getOrderNo())) {
                            // The flag is raised before payment starts. Case 1 of mHandler lowers
                            // it again only on status 6001.
                            artliveApp.setPay(true);
                            commonPopupWindow.dismiss();
                            orider = value.getData().getOrderNo();
                            artliveApp.setWorkOrder(orider);
                            if (payType == 1) {
                                publicAlipayParams();
                            } else if (payType == 2) {
                                getPayParams();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as alipayParams except that msg.what is 1, which routes the result to the push-work
     * branch of mHandler.
     */
    private void publicAlipayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IAliPay.class)
                .getAliPayParams(orider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ALiPayModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ALiPayModel value) {
                        if (value != null && value.getCode() == 0) {
                            final String orderInfo = value.getData();
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(context);
                                    String result = String.valueOf(alipay.payV2(orderInfo, true));
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pay sheet for an amount order. buyerId, price and amount go to orderAmountNo, with payType 1
     * or 2 chosen by the tapped row.
     */
    public void amountWindePay(View parent, int buyerId,  double price, int amount) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_pay, null);
        CommonUtil.measureWidthAndHeight(view);
        CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        LinearLayout alipay = view.findViewById(R.id.pop_window_pay_alipay_group);
        LinearLayout weixinpay = view.findViewById(R.id.pop_window_pay_weixin_group);
        Button cancle = view.findViewById(R.id.alert_wok_valuable_bottom_cancle);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderAmountNo(popupWindow, 1, buyerId, price, amount);
            }
        });
        weixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderAmountNo(popupWindow, 2, buyerId, price, amount);

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same shape as oriderPeepNo, but it uses IAmountOrder and does not write to ArtliveApp
     * itself. A WeChat payment from here records only orider and, when it is non-zero, jumpId,
     * through getPayParams.
     */
    private void orderAmountNo(final CommonPopupWindow commonPopupWindow, final int payType, int buyerId,  double price, int amount) {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IAmountOrder.class)
                .getOrder(buyerId, price, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoticeDetailOrderModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NoticeDetailOrderModel value) {
                        if (value != null && value.getData() != null && !TextUtils.isEmpty(value.getData().getOrderNo())) {
                            commonPopupWindow.dismiss();
                            orider = value.getData().getOrderNo();
                            if (payType == 1) {
                                amountAlipayParams();
                            } else if (payType == 2) {
                                getPayParams();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Alipay step for amount orders, posting with what 2. Unlike the peep and push-work variants,
     * it logs request errors.
     */
    private void amountAlipayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IAliPay.class)
                .getAliPayParams(orider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ALiPayModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ALiPayModel value) {
                        if (value != null && value.getCode() == 0) {
                            final String orderInfo = value.getData();
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(context);
                                    String result = String.valueOf(alipay.payV2(orderInfo, true));
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pay sheet for a chongbo order whose number the caller already has. The number goes into
     * orider as the sheet opens, so no order request is made. Each row starts its parameter
     * request and dismisses the sheet at once, without waiting for the reply.
     */
    public void chongboWindePay(View parent, String order) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_pay, null);
        CommonUtil.measureWidthAndHeight(view);
        CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        LinearLayout alipay = view.findViewById(R.id.pop_window_pay_alipay_group);
        LinearLayout weixinpay = view.findViewById(R.id.pop_window_pay_weixin_group);
        Button cancle = view.findViewById(R.id.alert_wok_valuable_bottom_cancle);
        // This is written when the sheet opens, before any tap. Another flow on this instance that
        // stores an order in the meantime replaces it before the chongbo request reads it.
        orider=order;
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chongBoAlipayParams();
                popupWindow.dismiss();
            }
        });
        weixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChongBoPayParams();
                popupWindow.dismiss();

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Chongbo Alipay step, posting with what 3. On success mHandler opens ChongBoDetailActivity
     * with chongboUrl.
     */
    private void chongBoAlipayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IAliPay.class)
                .getAliPayParams(orider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ALiPayModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ALiPayModel value) {
                        if (value != null && value.getCode() == 0) {
                            final String orderInfo = value.getData();
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(context);
                                    String result = String.valueOf(alipay.payV2(orderInfo, true));
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the same PayReq as getPayParams but never stores jumpId; it records only the order
     * number in ArtliveApp.
     */
    private void getChongBoPayParams() {
        HttpHelp.baseHttpRequest(context, "https://www.artapi.example/union/").create(IWeiXinPayParams.class)
                .getWeiXinPay(orider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeiXinPayParamsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeiXinPayParamsModel value) {
                        if (value != null && value.getData() != null) {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, value.getData().getAppid());
                            artliveApp.setOrderNo(orider);
                            PayReq request = new PayReq();
                            request.appId = value.getData().getAppid();
                            request.partnerId = value.getData().getPartnerid();
                            request.prepayId = value.getData().getPrepayid();
                            request.packageValue = value.getData().getPackageX();
                            request.nonceStr = value.getData().getNoncestr();
                            request.timeStamp = value.getData().getTimestamp();
                            request.sign = value.getData().getSign();
                            msgApi.sendReq(request);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Makes one AlertBottomShareModel per icon, pairing imgs[i] with sharenames[i]. This gives
     * five entries in share-constant order, so adapter positions line up with the switch in share.
     */
    private void initData() {
        share_lists = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            AlertBottomShareModel model = new AlertBottomShareModel();
            model.setImgId(imgs[i]);
            model.setShareName(sharenames[i]);
            share_lists.add(model);
        }
    }

    /**
     * Returns false only on API level 23 (M) or later when checker.checkPermission() is false.
     * Below API 23 the && short-circuits, so checkPermission is never called and the result is
     * true. The cast to Activity holds here because callers pass the Activity field.
     */
    private boolean isPermissionOK(Context context) {
        PermissionChecker checker = new PermissionChecker((Activity) context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checker.checkPermission()) {
            return false;//动态权限问题，6.0之后需要添加
        } else {
            return true;
        }
    }


}
