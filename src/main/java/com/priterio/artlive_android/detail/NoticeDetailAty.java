/*
 * Shows the detail of one offline course notice: a web page for the course body, plus native
 * fields filled from a server request, with buttons to reserve, share, dial and favorite. onCreate
 * reads the notice id and sets up the WebView, and onResume fetches the detail again each time, so
 * the reserve button and favorite box reflect changes made on the login or payment screens.
 * fillData stores the response in noticeDataBean, which reservation and share read, and sets
 * isFavorite, which the favorite click uses to choose between adding and removing. Every request
 * runs on an io thread, reports on the main thread and is tracked in compositeDisposable, which
 * onDestroy clears.
 */
package com.priterio.artlive_android.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.ICancleFavorite;
import com.priterio.artlive_android.globainterface.IFavorite;
import com.priterio.artlive_android.globainterface.INoticeDetail;
import com.priterio.artlive_android.globainterface.INoticeOrder;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.CourseOrderModel;
import com.priterio.artlive_android.model.LiveDetailModel;
import com.priterio.artlive_android.model.NoticeDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayActivity;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.SplitStringColorUtils;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NoticeDetailAty extends BasicActivity {
    @ViewInject(R.id.noticelivedetail_img)
    private ImageView noticelivedetail_img;
    @ViewInject(R.id.noticelivedetail_subscribe_tv)
    private TextView noticelivedetail_subscribe_tv;
    @ViewInject(R.id.noticelivedetail_favorite_ck)
    private CheckBox noticelivedetail_favorite_ck;
    @ViewInject(R.id.noticelivedetail_aty_reservation)
    private LinearLayout noticelivedetail_aty_reservation;
    @ViewInject(R.id.noticelivedetail_aty_reservation_tv)
    private TextView noticelivedetail_aty_reservation_tv;

    @ViewInject(R.id.noticelivedetail_time_tv)
    private TextView noticelivedetail_time_tv;
    @ViewInject(R.id.noticelivedetail_address_tv)
    private TextView noticelivedetail_address_tv;
    @ViewInject(R.id.noticelivedetail_major_tv)
    private TextView noticelivedetail_major_tv;
    @ViewInject(R.id.noticelivedetail_price_tv)
    private TextView noticelivedetail_price_tv;

    @ViewInject(R.id.noticelivedetail_frame)
    private FrameLayout noticelivedetail_frame;
    @ViewInject(R.id.noticelivedetail_webview)
    private WebView noticelivedetail_webview;
    /**
     * Notice id from the launching intent, 0 if the extra is missing; it is both the web page
     * query value and the key for the detail and favorite requests.
     */
    private int id;
    /**
     * Last detail received; it is null until the first successful load, and the click handlers
     * that need it do nothing until then.
     */
    private NoticeDetailModel.DataBean noticeDataBean;

    private Context context;
    private Activity mActivity;

    private CompositeDisposable compositeDisposable;

    /**
     * Set by fillData and dialed by the phone button.
     */
    private String mobile;
    /**
     * Holds the server-confirmed state; the checkbox is forced back to it on every click and
     * changes only after a successful response.
     */
    private boolean isFavorite = false;//是否已经收藏
    private LiveDetailModel.DataBean dataBeans;

    private int livestatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticelivedetail_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init must run before initView because the page URL embeds id.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate reloads the counts, the reservation state and
        // the favorite state after returning from the login, payment or share screens.
        loadContent();
        noticelivedetail_webview.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        noticelivedetail_webview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes requests still in flight, so their callbacks do not update the views
        // of a destroyed activity.
        compositeDisposable.clear();
        noticelivedetail_webview.destroy();
    }

    private void init() {
        mActivity = this;
        context = this;
        compositeDisposable = new CompositeDisposable();
        // A missing extra gives 0.
        id = getIntent().getIntExtra("notice_id", 0);//提前获取了id
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        WebSettings webSettings = noticelivedetail_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Cached copies are used when present even if stale, falling back to the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The custom chrome client lets embedded video go fullscreen inside
        // noticelivedetail_frame.
        noticelivedetail_webview.setWebChromeClient(new MyWebChromeClient());
        // An int id formats as its decimal value, e.g. id 42 puts 42 into the courseid query
        // parameter.
        noticelivedetail_webview.loadUrl(String.format("http://share.service.example/view/course.html?courseid=%s", id));
    }

    @OnClick({R.id.noticelivedetail_cancle,R.id.noticelivedetail_aty_share,R.id.noticelivedetail_phone_group,R.id.noticelivedetail_favorite_ck,R.id.noticelivedetail_favorite_group,R.id.noticelivedetail_aty_reservation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noticelivedetail_cancle:
                finish();
                break;
            case R.id.noticelivedetail_aty_reservation://预约实体课
                // Reserves only when logged in, the detail is loaded, isReservation is 0 and the
                // two counts differ; e.g. 5 / 10 proceeds and 10 / 10 does nothing. Logged-out
                // users are sent to login, and any other case ignores the tap.
                if (HttpHelp.isLogin(context)) {
                    if(noticeDataBean != null && noticeDataBean.getIsReservation() ==0){
                        if(noticeDataBean.getReservationNum() !=noticeDataBean.getSubscribeNum()){
                            reservation();
                        }
                    }
                } else {
                    startActivity(new Intent(context, LoginAty.class));
                }
                break;
            case R.id.noticelivedetail_aty_share://分享
                if (noticeDataBean != null) {
                    // The share link uses the loaded notice's own id, and the share does nothing
                    // before the detail arrives.
                    new AlertBottom((Activity) context).popupAlter(noticelivedetail_img,
                            String.format("http://share.service.example/share/trailer-detail.html?courseId=%s", noticeDataBean.getId()),
                            noticeDataBean.getTitle(),
                            "风里雨里，示例学堂等你！");
                }
                break;
            case R.id.noticelivedetail_phone_group://电话
                call(mobile);
                break;
            case R.id.noticelivedetail_favorite_ck://收藏和取消收藏
            case R.id.noticelivedetail_favorite_group:
                // A CheckBox flips itself when clicked; resetting it to isFavorite keeps it at the
                // confirmed state until the request callback changes it, and leaves it unchanged
                // if the request fails or the user is sent to login.
                noticelivedetail_favorite_ck.setChecked(isFavorite);
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    if (isFavorite) {
                        cancleFavorite();
                    } else {
                        favorite();
                    }
                }
                break;
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call, so no call
     * permission is needed.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Adds the notice to the current user's favorites with a fixed category string; only a
     * response with code 0 sets isFavorite and the checkbox to true, and errors are ignored,
     * leaving the earlier state.
     */
    private void favorite() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IFavorite.class).
                favorite(id, HttpHelp.getUserId(context), "体验课").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        if (value != null) {
                            if (value.getCode() == 0) {
                                isFavorite = true;
                                noticelivedetail_favorite_ck.setChecked(true);
                            }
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
     * Mirror of favorite: code 0 sets the state to false, and any other code or an error leaves it
     * as it was.
     */
    private void cancleFavorite() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ICancleFavorite.class).
                cancleFravorite(id, HttpHelp.getUserId(context), "体验课").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        if (value != null) {
                            if (value.getCode() == 0) {
                                isFavorite = false;
                                noticelivedetail_favorite_ck.setChecked(false);
                            }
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
     * Posts an order for the loaded notice at its price; the caller's checks guarantee that
     * noticeDataBean is non-null. Code 1 shows success directly, and any other code opens
     * PayActivity with the price and the returned order number.
     */
    private void reservation() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(INoticeOrder.class).
                postOrder(HttpHelp.getUserId(context), 0, noticeDataBean.getId(), noticeDataBean.getPrice()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<CourseOrderModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(CourseOrderModel value) {
                        // Checked before reading the code, so a missing body or missing order info
                        // never reaches PayActivity and is reported as a failure.
                        if (value == null || value.getData() == null || value.getData().getOrderinfo() == null) {
                            show_error_Dialog("预约失败", "请检查网络重试");
                        } else {
                            if (value.getCode() == 1) {
                                show_error_Dialog("预约成功", "");
                            } else {
                                PayActivity.start((Activity) context, noticeDataBean.getPrice(), value.getData().getOrderinfo().getOrderNo());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: "+e.toString());
                        show_error_Dialog("预约失败", "请检查网络重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches the detail for the current user and notice id; a null body is ignored, while a
     * network error shows a load failure dialog.
     */
    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(INoticeDetail.class).
                getNoticeDetail(HttpHelp.getUserId(context),id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<NoticeDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(NoticeDetailModel value) {
                        if(value != null){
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
     * Null data leaves the screen and noticeDataBean untouched, so the earlier values stay.
     */
    private void fillData(NoticeDetailModel.DataBean dataBean) {
        if(dataBean !=null){
            noticeDataBean = dataBean;
            HttpHelp.glideLoad(context,noticelivedetail_img,dataBean.getCoverImg(),R.mipmap.home_master_viewpagr_normal);
            // Shows the reserved count over the other count, e.g. 3 / 20.
            noticelivedetail_subscribe_tv.setText(String.format("%s / %s",dataBean.getReservationNum(),dataBean.getSubscribeNum()));
            // When isReservation is 0 and the counts are equal, the button is disabled with the
            // full label; when it is 0 and they differ, the button is enabled. Any nonzero
            // isReservation disables it with the already-reserved label; e.g. 0 with 20 / 20 gives
            // the full label.
            if(dataBean.getIsReservation() == 0){
                if(dataBean.getReservationNum() == dataBean.getSubscribeNum()){
                    noticelivedetail_aty_reservation.setEnabled(false);
                    noticelivedetail_aty_reservation_tv.setText("预约已满");
                }else{
                    noticelivedetail_aty_reservation.setEnabled(true);
                    noticelivedetail_aty_reservation_tv.setText("预约");
                }
            }else{
                noticelivedetail_aty_reservation.setEnabled(false);
                noticelivedetail_aty_reservation_tv.setText("已预约");
            }
            noticelivedetail_time_tv.setText(TimeShift.getTimeData(dataBean.getStartDate()));//上课时间
            noticelivedetail_address_tv.setText(dataBean.getAddress());
            mobile = dataBean.getMobile();
            // Major ids arrive as one comma-separated string, and each piece goes to
            // SplitStringColorUtils; the view is hidden when the string is null or empty.
            if (!TextUtils.isEmpty(dataBean.getMajorIds())) {
                noticelivedetail_major_tv.setVisibility(View.VISIBLE);
                SplitStringColorUtils.addForeColorSpan(context, dataBean.getMajorIds().split(","), noticelivedetail_major_tv);
            } else {
                noticelivedetail_major_tv.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns the price into text whatever its numeric
            // type.
            noticelivedetail_price_tv.setText(dataBean.getPrice()+"");
            // Any nonzero flag counts as favorited; because this runs on every resume, it also
            // corrects any local state.
            if (dataBean.getFavorite() == 0) {
                isFavorite = false;
                noticelivedetail_favorite_ck.setChecked(false);
            } else {
                isFavorite = true;
                noticelivedetail_favorite_ck.setChecked(true);
            }
        }
    }

    //横竖屏切换时切换全屏状态
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Fullscreen flags follow the orientation, which MyWebChromeClient forces to landscape
        // while a video is fullscreen and back to portrait afterwards.
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web page's history, so leaving takes one press per visited page
        // plus one.
        if (noticelivedetail_webview.canGoBack()) {
            noticelivedetail_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hosts the page's fullscreen video view, holding at most one custom view at a time in
     * mCustomView.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            noticelivedetail_frame.setVisibility(View.VISIBLE);
            // A second request while a view is already showing is refused at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            noticelivedetail_frame.addView(mCustomView);
            mCustomViewCallback = callback;
            // Hiding the WebView and locking landscape let the custom view fill the screen, and
            // onConfigurationChanged then adds the fullscreen flag.
            noticelivedetail_webview.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            // The frame and WebView are restored even when no custom view is held, so an unmatched
            // hide call still leaves the page visible.
            noticelivedetail_frame.setVisibility(View.GONE);
            noticelivedetail_webview.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            noticelivedetail_frame.removeView(mCustomView);
            // Telling the page the view is gone lets it leave its fullscreen mode before the
            // orientation returns to portrait.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

    }

}
