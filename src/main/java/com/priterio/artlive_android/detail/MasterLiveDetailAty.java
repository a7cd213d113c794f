/*
 * Shows the detail screen for one teacher's live class: it loads the class detail from the server
 * each time the screen resumes, fills the header views, and shows the class web page in a WebView
 * that can play video fullscreen. filldata turns the server's liveStatus and booking counts into a
 * local livestatus code and a label for the action button. The subscribe click handler then
 * branches on that code to book and pay, open the live stream, play a replay, or buy a replay.
 * dataBeans, isFavorite and isAttention are written by filldata and by request callbacks, and read
 * by the click handlers, so actions that need the detail do nothing until a load has finished.
 * Every request runs on the io scheduler, delivers on the main thread, and registers its
 * Disposable in compositeDisposable, which is cleared in onDestroy.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.ICancleFavorite;
import com.priterio.artlive_android.globainterface.IFavorite;
import com.priterio.artlive_android.globainterface.ILiveDetail;
import com.priterio.artlive_android.globainterface.ILiveOrder;
import com.priterio.artlive_android.globainterface.ILiveReplayOrder;
import com.priterio.artlive_android.livestreaming.LookLiveStreamlingAty;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.CourseOrderModel;
import com.priterio.artlive_android.model.LiveDetailModel;
import com.priterio.artlive_android.model.NoticeDetailOrderModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayActivity;
import com.priterio.artlive_android.shorvideo.ChongBoDetailActivity;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.SplitStringColorUtils;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * 名师直播
 */
public class MasterLiveDetailAty extends BasicActivity {

    /**
     * Local action codes stored in livestatus; they are separate from the server's liveStatus
     * values 0, 1 and 2. Only YUYUE, ZHIBO and CHONGBO trigger anything in onClick; YIYUYUE and
     * YUYUE_MAX are set only to disable the button.
     */
    private static final int YUYUE = 1;//可预约
    private static final int YIYUYUE = 2;//已预约
    private static final int YUYUE_MAX = 3;//预约已满
    private static final int ZHIBO =4;//直播
    private static final int CHONGBO  =5;//重播

    @ViewInject(R.id.masterlivedetail_aty_group)
    private RelativeLayout masterlivedetail_aty_group;
        /**
         * Container that receives the video view the page hands over for fullscreen playback; it
         * is shown and hidden by MyWebChromeClient.
         */
        @ViewInject(R.id.masterlivedetail_frame)
        private FrameLayout webview_frame;
    @ViewInject(R.id.masterlivedetail_aty_webview)
    private WebView webView;

    @ViewInject(R.id.masterlivedetail_img)
  private   ImageView masterlivedetail_img;//视频封面
    @ViewInject(R.id.masterlivedetail_favorites)
   private CheckBox masterlivedetail_favorites;//收藏
    @ViewInject(R.id.masterlivedetail_livestatus_tv)
    private TextView masterlivedetail_livestatus_tv;//直播状态
    @ViewInject(R.id.masterlivedetail_price_tv)
    private TextView masterlivedetail_price_tv;//价位
    @ViewInject(R.id.masterlivedetail_type_tv)
  private    TextView masterlivedetail_type_tv;//课堂类型
    @ViewInject(R.id.masterlivedetail_time_tv)
   private TextView masterlivedetail_time_tv;//时间
    @ViewInject(R.id.masterlivedetail_subscribe_tv)
    private TextView masterlivedetail_subscribe_tv;//预约量
    @ViewInject(R.id.masterlivedetail_subscribe_btn)
    private TextView masterlivedetail_subscribe_btn;//预约状态
    @ViewInject(R.id.masterlivedetail_major_tv)
   private TextView masterlivedetail_major_tv;//专业
    @ViewInject(R.id.masterlivedetail_name_tv)
  private  TextView masterlivedetail_name_tv;//老师名字
    @ViewInject(R.id.masterlivedetail_title_tv)
  private   TextView masterlivedetail_title_tv;//title
    @ViewInject(R.id.masterlivedetail_usertype_tv)
    private ImageView masterlivedetail_usertype_tv;//老师等级

    @ViewInject(R.id.masterlivedetail_teacherimg)
    private RoundedImageView masterlivedetail_teacherimg;//老师头像



    @ViewInject(R.id.masterlivedetail_subscribe_group)
    private LinearLayout masterlivedetail_subscribe_group;//预约按钮布局

  @ViewInject(R.id.masterlivedetail_attention_tv)
    private TextView masterlivedetail_attention_tv;//关注



    private ArtliveApp artliveApp;
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Live class id from the intent extra "live_id", defaulting to 0 when the extra is absent. It
     * is used for the web page, the detail request and both favorite requests.
     */
    private int id;
    /**
     * Last detail received from the server; null until the first successful load, and every
     * handler that needs it checks for null first.
     */
    private LiveDetailModel.DataBean dataBeans;
    /**
     * Starts at 0, which matches no action code, so the subscribe button does nothing until
     * filldata assigns a code.
     */
    private int livestatus;
    private boolean isFavorite = false;//true:已收藏
    private boolean isAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masterlivedetail_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes booking, favorite and follow state after the user
        // comes back from login, payment or playback. Each reload adds another Disposable to
        // compositeDisposable.
        loadContent();
        webView.onResume();
    }

    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending requests so their callbacks cannot touch views or show dialogs
        // after the activity is gone.
        compositeDisposable.clear();
        webView.destroy();
    }

    private void init() {
        context = this;
        artliveApp = (ArtliveApp) context.getApplicationContext();
        compositeDisposable = new CompositeDisposable();
        // A missing extra gives 0, which is then sent unchanged to the server and the web page.
        id = getIntent().getIntExtra("live_id", 0);
    }

    private void initView() {
        WebSettings webSettings = webView.getSettings();
        // 开启javascript设置
        webSettings.setJavaScriptEnabled(true);
        // 缩放设置
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 大视图模式
        webSettings.setLoadWithOverviewMode(true);
        // 缩放操作
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Serves cached content whenever it exists, even if stale, and falls back to the network
        // only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The custom chrome client lets embedded video go fullscreen inside webview_frame; without
        // it, the WebView has no place to show the fullscreen view.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(String.format("https://share.liveclass.example/view/live.html?id=%s", id));
    }


    @OnClick({R.id.masterlivedetail_attention_tv,R.id.masterlivedetail_aty_share, R.id.masterlivedetail_cancle, R.id.masterlivedetail_favorites_group, R.id.masterlivedetail_favorites, R.id.masterlivedetail_subscribe_group})
    public void onClick(View view) {
        switch (view.getId()) {
            //分享
            case R.id.masterlivedetail_aty_share:
                // Sharing needs the loaded title and id, so a tap before the first load does
                // nothing.
                if (dataBeans != null) {
                    new AlertBottom((Activity) context).popupAlter(masterlivedetail_aty_group, String.format("http://share.liveclass.example/share/teacher-live-detail.html?id=%s", dataBeans.getId()), dataBeans.getTitle(), "风里雨里，明日学苑等你！");
                }
                break;
            //取消
            case R.id.masterlivedetail_cancle:
                finish();
                break;
            //收藏
            case R.id.masterlivedetail_favorites_group:
            case R.id.masterlivedetail_favorites:
                // The CheckBox toggles itself on tap, so it is reset to the confirmed isFavorite
                // value; it only changes after the server reports success in favorite or
                // cancleFavorite. This reset also runs when the user is sent to login.
                masterlivedetail_favorites.setChecked(isFavorite);
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                    return;
                }
                if (isFavorite) {
                    cancleFavorite();
                } else {
                    favorite();
                }
                break;
            //预约
            case R.id.masterlivedetail_subscribe_group:
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                    return;
                }
                // Branches on livestatus as set by filldata. For example, a preview with 3 of 10
                // places booked gives YUYUE and starts an order. A live class the user booked
                // opens the stream. A live class the user did not book shows an error dialog.
                if (dataBeans != null) {
                    if (YUYUE==livestatus) {
                       getOrder();
                    }else if (ZHIBO==livestatus){
                        if (dataBeans.getIsSubscribe() == 1) {
                            LookLiveStreamlingAty.start((Activity) context, dataBeans.getId(), dataBeans.getTeacherId(), dataBeans.getTitle());
                        } else {
                            show_error_Dialog("课程已开始", "如需观看请等待课程结束购买观看。");
                        }
                    }else if(CHONGBO==livestatus){
                        // A replay counts as free only when its price prints as exactly "0.0": 0.0
                        // is free and 9.9 is paid. A paid replay plays directly when already
                        // bought (isSubscribe 1), and otherwise starts a replay order.
                        if("0.0".equals(""+dataBeans.getReplay())){//免费重播
                            ChongBoDetailActivity.start((Activity) context, dataBeans.getReplayPath());
                        }else{//收费
                            if (dataBeans.getIsSubscribe() == 1){//收费，已购买
                                ChongBoDetailActivity.start((Activity) context, dataBeans.getReplayPath());
                            }else{//收费：未购买,弹框未买
                               getReplayOrder();
                            }
                        }
                    }

                }
                break;

            case R.id.masterlivedetail_attention_tv:
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                    return;
                }
                // Following flips isAttention and the label right away, without waiting for the
                // postAttention result. The activated state is true only while the button offers
                // to follow.
                if (dataBeans!=null) {
                    if (isAttention){//取消关注
                     HttpHelp.postAttention(context, "https://www.liveclass.example/union/", compositeDisposable, dataBeans.getTeacherId(), false);
                      isAttention=false;
                        masterlivedetail_attention_tv.setText("关注");
                        masterlivedetail_attention_tv.setActivated(true);
                    }else{//关注
                        HttpHelp.postAttention(context, "https://www.liveclass.example/union/", compositeDisposable, dataBeans.getTeacherId(), true);
                        isAttention=true;
                        masterlivedetail_attention_tv.setText("已关注");
                        masterlivedetail_attention_tv.setActivated(false);
                    }

                }
                break;
        }
    }

    /**
     * 收藏
     */
    private void favorite() {
        // Favorites use the intent id rather than dataBeans, so this works even before the detail
        // has loaded. Only code 0 counts as success. Errors are ignored, which leaves the CheckBox
        // at its reset value.
        HttpHelp.baseHttpRequest(context, "https://www.liveclass.example/union/").
                create(IFavorite.class).favorite(id, HttpHelp.getUserId(context), "直播课").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {
                if (value != null && value.getCode() == 0) {
                    isFavorite = true;
                    masterlivedetail_favorites.setChecked(true);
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
     * 取消收藏
     */
    private void cancleFavorite() {
        // Mirror of favorite: the unchecked state and isFavorite become false only after a code-0
        // reply.
        HttpHelp.baseHttpRequest(context, "https://www.liveclass.example/union/").
                create(ICancleFavorite.class).cancleFravorite(id, HttpHelp.getUserId(context), "直播课").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {
                if (value != null && value.getCode() == 0) {
                    isFavorite = false;
                    masterlivedetail_favorites.setChecked(false);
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
     * 预约直播课
     */
    private void getOrder() {
        // Books the live class at its listed price. A reply with an order number opens PayActivity
        // with that price and number. A missing order, or a network error, shows the same failure
        // dialog.
        HttpHelp.baseHttpRequest(context, "https://www.liveclass.example/union/").
                create(ILiveOrder.class).getLiveOrder(HttpHelp.getUserId(context), dataBeans.getTeacherId(), dataBeans.getId(), dataBeans.getPrice()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CourseOrderModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(CourseOrderModel value) {
                if (value==null|| value.getData()==null ||value.getData().getOrderinfo()==null){
                    show_error_Dialog("预约失败","请检查网络重试");
                    return;
                }
                PayActivity.start((Activity) context, dataBeans.getPrice(), value.getData().getOrderinfo().getOrderNo());
            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onError: "+e.toString());
                show_error_Dialog("预约失败","请检查网络重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 购买重播
     */
    private void getReplayOrder() {
        // Orders a paid replay at the replay price. The replay path is saved on the application
        // object before the bottom payment window opens with the returned order number. The path
        // is also passed to that window.
        HttpHelp.baseHttpRequest(context, "https://www.liveclass.example/union/").
                create(ILiveReplayOrder.class).getOrider(HttpHelp.getUserId(context), dataBeans.getTeacherId(), dataBeans.getId(), dataBeans.getReplay()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NoticeDetailOrderModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(NoticeDetailOrderModel value) {
                if (value==null|| value.getData()==null ){
                    show_error_Dialog("购买失败","请检查网络重试");
                    return;
                }
                artliveApp.setChongBoUrl(dataBeans. getReplayPath());
                new AlertBottom((Activity) context,dataBeans. getReplayPath()).chongboWindePay(masterlivedetail_aty_group,value.getData().getOrderNo());
            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onError: "+e.toString());
                show_error_Dialog("购买失败","请检查网络重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取数据
     */
    private void loadContent() {
        // A null response is ignored; filldata also ignores a null data payload. Either way, the
        // previous screen state and dataBeans are kept.
        HttpHelp.baseHttpRequest(context, "https://www.liveclass.example/union/").
                create(ILiveDetail.class).getLiveDetail(HttpHelp.getUserId(context), id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LiveDetailModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(LiveDetailModel value) {
                if (value != null) {
                    filldata(value.getData());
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
     * Stores the detail in dataBeans, then sets every view and the livestatus, isAttention and
     * isFavorite state from it. A branch below that matches nothing leaves the earlier label and
     * state in place.
     */
    private void filldata(LiveDetailModel.DataBean data) {
        if (data != null) {
            dataBeans=data;
            HttpHelp.glideLoad(context,masterlivedetail_img,data.getCoverImg(),R.mipmap.home_master_viewpagr_normal);
            HttpHelp.glideLoadC(context, masterlivedetail_teacherimg, data.getPhoto(), R.mipmap.user_head_portrait);

            if (data.getLiveStatus()==0){//预告
                masterlivedetail_price_tv.setText(""+data.getPrice());
                masterlivedetail_livestatus_tv.setText("预告");
                    // Preview case. The class is bookable when the user has not booked
                    // (isSubscribe 0) and the booked count differs from capacity: 3 of 10 gives
                    // "预约". Already booked gives the booked label and a disabled button. Not
                    // booked with 10 of 10 gives the full label. If isSubscribe is neither 0 nor 1
                    // and the class is not full, no branch runs.
                    if (data.getIsSubscribe()==0 && data.getSubscribe() != data.getSubscribeNum()){//可预约
                        masterlivedetail_subscribe_btn.setText("预约");
                        masterlivedetail_subscribe_group.setEnabled(true);
                        livestatus=YUYUE;
                    }else if (data.getIsSubscribe() == 1){//已预约
                        masterlivedetail_subscribe_btn.setText("已预约");
                        masterlivedetail_subscribe_group.setEnabled(false);
                        livestatus=YIYUYUE;
                    }else if (data.getIsSubscribe() != 1 && data.getSubscribe() == data.getSubscribeNum()){//预约满
                        masterlivedetail_subscribe_group.setEnabled(false);
                        masterlivedetail_subscribe_btn.setText("预约已满");
                        livestatus=YUYUE_MAX;
                    }
            }else if (1 == data.getLiveStatus()){//直播
                masterlivedetail_price_tv.setText(""+data.getPrice());
                masterlivedetail_livestatus_tv.setText("直播");
                // During a live class the button is always enabled; onClick then decides between
                // opening the stream and showing the error dialog.
                masterlivedetail_subscribe_group.setEnabled(true);
                masterlivedetail_subscribe_btn.setText("播放");
                livestatus=ZHIBO;

            }else if (2==data.getLiveStatus()){//重播

                if("0.0".equals(""+data.getReplay())){//免费重播
                    masterlivedetail_subscribe_btn.setText("播放");
                }else{//收费
                    masterlivedetail_subscribe_btn.setText("购买");
                }
                // In replay mode the price shown is the replay price, not the live price.
                masterlivedetail_price_tv.setText(""+data.getReplay());
                masterlivedetail_subscribe_group.setEnabled(true);
                masterlivedetail_livestatus_tv.setText("重播");
                livestatus=CHONGBO;
            }



            masterlivedetail_type_tv.setText(String.format("%s课堂 :",data.getType()));
            masterlivedetail_time_tv.setText(TimeShift.getTimeData(data.getStartDate()));
            if (!TextUtils.isEmpty(data.getMajorIds())){
                SplitStringColorUtils.addForeColorSpan(context,data.getMajorIds().split(","),masterlivedetail_major_tv);
            }
            // Shows booked over capacity, for example "3 / 10".
            masterlivedetail_subscribe_tv.setText(String.format("%s / %s","" + data.getSubscribe(),"" + data.getSubscribeNum()));
            masterlivedetail_name_tv.setText(data.getRealname());
            masterlivedetail_title_tv.setText(data.getIntro());
            SplitStringColorUtils.setImgLevel(masterlivedetail_usertype_tv,data.getUserType());

            // Set again on each load, which replaces the previous listener. It reads dataBeans at
            // tap time, so it opens the teacher of the latest loaded detail.
            masterlivedetail_teacherimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MasterDetailAty.start((Activity) context, dataBeans.getTeacherId());
                    Log.e("TAG","--------> "+dataBeans.getId());
                }
            });


            // Attention 0 means not followed, 1 followed, 2 mutual. Both 1 and 2 mark isAttention
            // true, so the next tap unfollows; any other value leaves the earlier state.
            if (data.getAttention()==0){//无关注
                masterlivedetail_attention_tv.setText("关注");
                masterlivedetail_attention_tv.setActivated(true);
                isAttention=false;
            }else if (data.getAttention()==1){//已关注
                masterlivedetail_attention_tv.setText("已关注");
                masterlivedetail_attention_tv.setActivated(false);
                isAttention=true;
            }else if (data.getAttention()==2){
                masterlivedetail_attention_tv.setText("相互关注");
                masterlivedetail_attention_tv.setActivated(false);
                isAttention=true;
            }

            // Any nonzero favorite value counts as favorited.
            if (data.getFavorite()==0) {//未收藏
                masterlivedetail_favorites.setChecked(false);
                isFavorite=false;
            }else {
                masterlivedetail_favorites.setChecked(true);
                isFavorite=true;
            }
        }
    }

    /**
     * 屏幕旋转时调用此方法
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Pairs with the orientation requests in MyWebChromeClient: landscape for fullscreen video
        // hides the status bar, and the return to portrait shows it again.
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:{
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
            case Configuration.ORIENTATION_LANDSCAPE:{
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
        }


    }


    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The fullscreen video view currently hosted in webview_frame, or null when no video is
         * fullscreen; it acts as the guard against a second fullscreen request.
         */
        private View mCustomView;

        /**
         * Kept so onHideCustomView can tell the WebView that the fullscreen view has been
         * dismissed.
         */
        private CustomViewCallback mCustomViewCallback;

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // 如果已有全屏视图，立即结束本次请求
            super.onShowCustomView(view, callback);
            // The frame becomes visible before the guard. When a fullscreen view is already shown,
            // the new request is ended at once through its own callback and the current view
            // stays.
            webview_frame.setVisibility(View.VISIBLE);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            webview_frame.addView(mCustomView);
            mCustomViewCallback = callback;
            webView.setVisibility(View.GONE);
            // Forcing landscape leads to onConfigurationChanged, which adds the fullscreen window
            // flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            // The WebView is restored even when no custom view is held, so the page is never left
            // hidden.
            webview_frame.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {// 不是全屏播放状态
                return;
            }
            // 还原网页界面
            mCustomView.setVisibility(View.GONE);
            // 退出全屏
            webview_frame.removeView(mCustomView);
            // Notifying the callback and then clearing mCustomView lets the next onShowCustomView
            // pass its guard.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            //  恢复
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onHideCustomView();
        }
    }

    /**
     * Back first walks back through the WebView's page history and closes the activity only when
     * there is no earlier page.
     */
    @Override
    public void onBackPressed() {
        //网页可后退时先后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
