/*
 * Plays a live stream for a viewer and surrounds it with chat, follow, gift, share and orientation
 * controls. onCreate injects the views, then init reads the live and teacher ids from the intent,
 * configures the video view and, because playUrl starts empty, calls loadUrl, whose response
 * supplies the stream address, teacher details, follow state and chat group id before playback
 * starts. Incoming chat arrives through the application-level listener, is appended to chatList
 * and shown after a delayed handler message. Outgoing chat, the gift list and the live-status
 * check are further requests whose subscriptions all go into compositeDisposable, which onDestroy
 * clears.
 */
package com.priterio.artlive_android.livestreaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.LiveBasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.CommonPopupWindow;
import com.priterio.artlive_android.globainterface.ICheckLiveStatus;
import com.priterio.artlive_android.globainterface.IGiftList;
import com.priterio.artlive_android.globainterface.ILiveChatListener;
import com.priterio.artlive_android.globainterface.ILiveChatPush;
import com.priterio.artlive_android.globainterface.IRTMPPlay;
import com.priterio.artlive_android.livestreaming.gift.GiftPopup;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.GiftListModel;
import com.priterio.artlive_android.model.MessageModel;
import com.priterio.artlive_android.model.RTMPPlayModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.customview.MediaController;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.AndroidBugWorkaround;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LookLiveStreamlingAty extends LiveBasicActivity implements ILiveChatListener {
    private Context context;
    @ViewInject(R.id.look_live_streanling_aty_videotexture)
    private PLVideoTextureView mVideoView;
    /**
     * Passed unchanged to the video view in initLive, and nothing else here changes it.
     */
    private int mDisplayAspectRatio = 1;
    @ViewInject(R.id.toggleRecording_username)
    private TextView toggleRecording_username;
    @ViewInject(R.id.look_live_streanling_load)
    private ProgressBar look_live_streanling_load;
    @ViewInject(R.id.toggleRecording_black)
    private ImageView toggleRecording_black;
    @ViewInject(R.id.toggleRecording_title)
    private TextView toggleRecording_title;
    @ViewInject(R.id.toggleRecording_userimg)
    private RoundedImageView toggleRecording_userimg;
    @ViewInject(R.id.toggleRecording_por)
    private ImageView toggleRecording_por;
    private boolean isOrientation = false;
    @ViewInject(R.id.toggleRecording_center_groyp)
    private RelativeLayout toggleRecording_center_groyp;
    @ViewInject(R.id.toggleRecording_tabbottom_group)
    private RelativeLayout toggleRecording_tabbottom_group;
    @ViewInject(R.id.toggleRecording_input_group)
    private RelativeLayout toggleRecording_input_group;
    @ViewInject(R.id.toggleRecording_pinglun_input)
    private EditText toggleRecording_pinglun_input;
    @ViewInject(R.id.toggleRecording_gift)
    private ImageView toggleRecording_gift;
    @ViewInject(R.id.toggleRecording_att)
    private TextView toggleRecording_att;
    /**
     * Local mirror of the follow state. loadUrl sets it from the server (0 gives false, 1 and 2
     * give true), and each follow tap flips it and sends the new value.
     */
    private boolean isAttention = false;
    /**
     * Stays empty until loadUrl receives a non-empty address; init checks for emptiness to decide
     * whether to request one.
     */
    private String playUrl = "";
    /**
     * Read from the intent in init and defaulting to 0 when the extra is absent. It is sent with
     * the follow, play, gift and status requests and used in the share link.
     */
    private int teacherId;
    private int id;
    /**
     * Stored only when a response has non-null data. While it is null, both the follow and the
     * share buttons do nothing.
     */
    private RTMPPlayModel rtmpPlayModel;
    @ViewInject(R.id.toggleRecording_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.show_look_live_stop)
    private LinearLayout show_look_live_stop;
    /**
     * Shared by reference with the adapter created in init, so appending here is what the chat
     * list displays.
     */
    private List<MessageModel> chatList;
    private LiveChatListAdapter adapter;
    /**
     * Filled by loadUrl and null until then. It is sent as the chat target by pushChat and handed
     * to the gift popup.
     */
    private String groupid;
    @ViewInject(R.id.look_livet_stop_name)
    private TextView look_livet_stop_name;
    @ViewInject(R.id.look_livet_stop_img)
    private RoundedImageView look_livet_stop_img;
    @ViewInject(R.id.look_livet_stop_att)
    private TextView look_livet_stop_att;
    /**
     * Holds the most recent gift popup so that onConfigurationChanged can dismiss it.
     */
    private CommonPopupWindow popupWindow;
    private List<GiftListModel.DataBean.GiftListBean> giftLists;
    /**
     * Collects every request subscription made here, so that one clear in onDestroy cancels them
     * all.
     */
    private CompositeDisposable compositeDisposable;
    private ArtliveApp artliveApp;
    /**
     * Stays true while a status check is in flight, so repeated IO errors start only one check.
     * Both onNext and onError reset it.
     */
    private boolean isPostLiveStatus = false;
    private int mRotation = 0;
    private AndroidBugWorkaround androidBugWorkaround;
    /**
     * Starts true to match the portrait layout; the orientation button flips it.
     */
    private boolean isPort = true;

    /**
     * The extra keys written here must match the ones init reads, or id and teacherId silently
     * fall back to 0.
     */
    public static void start(Activity context, int id, int teacherId, String title) {
        Intent intent = new Intent(context, LookLiveStreamlingAty.class);
        intent.putExtra("live_id", id);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("teacher_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.look_live_streanling_aty);
        // Injection must come before init and initView, since both touch the injected views, for
        // example the title and the video view.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init must run before initView, because initView attaches the adapter that init creates.
        init();
        initView();
    }

    private void initLive() {
        // The video view shows this progress bar itself while buffering.
        mVideoView.setBufferingIndicator(look_live_streanling_load);
        AVOptions avOptions = new AVOptions();
        int codec = 0;
        // The open timeout is 10 * 1000 = 10000 ms.
        avOptions.setInteger("timeout", 10 * 1000);
        avOptions.setInteger("mediacodec", codec);
        mVideoView.setAVOptions(avOptions);
        mVideoView.setDebugLoggingEnabled(false);
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        // The speed listener set here is what makes the controller's speed buttons reach the video
        // view.
        MediaController mediaController = new MediaController(this, false, true);
        mediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setLooping(false);
        // On a first create playUrl is still empty at this point. loadUrl later sets the real path
        // and starts playback.
        mVideoView.setVideoPath(playUrl);
    }

    private void init() {
        this.context = this;
        // This cast requires the application class to be ArtliveApp.
        artliveApp = (ArtliveApp) context.getApplicationContext();
        androidBugWorkaround = new AndroidBugWorkaround();
        androidBugWorkaround.AndroidWorkaround(this);
        androidBugWorkaround.setListener();
        // Registers this screen so that new chat messages reach onNewChatListener; onDestroy
        // unregisters it.
        artliveApp.setiLiveChatListener(this);
        compositeDisposable = new CompositeDisposable();
        giftLists = new ArrayList<>();
        chatList = new ArrayList<>();
        adapter = new LiveChatListAdapter(context, R.layout.live_chat_listitem, chatList);
        // If the extras are missing, getIntExtra falls back to 0 for both ids.
        if (getIntent() != null) {
            id = getIntent().getIntExtra("live_id", 0);
            teacherId = getIntent().getIntExtra("teacher_id", 0);
            toggleRecording_title.setText(getIntent().getStringExtra("teacher_title"));
        }
        initLive();
        // The stream address is requested only when none is known yet.
        if (TextUtils.isEmpty(playUrl)) {
            loadUrl();
            Log.d("TAG", "init: loadUrl");
        } else {
            Log.d("TAG", "init: initLive");
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        toggleRecording_black.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the center area still handles it
        // normally; the listener only closes the chat input if it is open.
        toggleRecording_center_groyp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (toggleRecording_input_group.getVisibility() == View.VISIBLE) {
                    HideKeyboard(toggleRecording_input_group);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the path may still be empty; loadUrl calls start again once it has a
        // real address.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener first so that the application stops delivering chat to this
        // finished screen.
        artliveApp.setiLiveChatListener(null);
        mVideoView.stopPlayback();
        // Cancels pending requests so that their callbacks do not update views after destruction.
        compositeDisposable.clear();
    }

    @OnClick({R.id.toggleRecording_input, R.id.toggleRecording_close, R.id.toggleRecording_gift, R.id.toggleRecording_att, R.id.toggleRecording_pinglun_send, R.id.toggleRecording_por, R.id.toggleRecording_share, R.id.look_live_stop_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toggleRecording_close:
                finish();
                break;
            case R.id.toggleRecording_att:
                // Following requires a login; otherwise the login screen opens and nothing is
                // sent.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                    return;
                }
                if (rtmpPlayModel != null) {
                    // The flag and label flip at once, without waiting for the response.
                    isAttention = !isAttention;
                    HttpHelp.postAttention(context, "https://www.streamhost.example/union/", compositeDisposable, teacherId, isAttention);
                    toggleRecording_att.setText(isAttention ? "已关注" : "关注");
                    // The activated state is the inverse of isAttention, matching loadUrl, where
                    // the not-followed label is shown activated.
                    toggleRecording_att.setActivated(!isAttention);
                }
                break;
            case R.id.toggleRecording_input:
                // Guests are sent to the login screen instead of getting the input box.
                if (!HttpHelp.isLogin(context)) {//未登录jump
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    popinput();
                }
                break;
            case R.id.toggleRecording_gift:
                // Disabled until getGift's onNext or onError re-enables it, so taps cannot stack
                // gift requests.
                toggleRecording_gift.setEnabled(false);
                getGift();
                break;
            case R.id.toggleRecording_pinglun_send:
                // The input is cleared as soon as the request is queued, before any reply.
                // A failed send says so and puts the message back into the input.
                pushChat(toggleRecording_pinglun_input.getText().toString());
                toggleRecording_pinglun_input.setText("");
                HideKeyboard(toggleRecording_input_group);
                break;
            case R.id.toggleRecording_por:

                // isPort is true while portrait is requested. The button is activated only in
                // landscape.
                isPort = !isPort;
                // Maps the flag to a fixed portrait or landscape request instead of following the
                // sensor.
                int ori = isPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(ori);
                // Re-applies the window workaround after the orientation request;
                // onConfigurationChanged repeats this once the change takes effect.
                androidBugWorkaround.AndroidWorkaround(this);
                androidBugWorkaround.possiblyResizeChildOfContent();
                if (isPort) {
                    toggleRecording_por.setActivated(false);
                } else {
                    toggleRecording_por.setActivated(true);
                }
                break;
            case R.id.look_live_stop_cancle:
                finish();
                break;
            case R.id.toggleRecording_share:
                // Share text needs teacher data, so nothing happens before loadUrl has stored a
                // model with a teacher.
                if (rtmpPlayModel != null && rtmpPlayModel.getData().getTeacher() != null) {
                    // The share sheet is anchored to the bottom tab bar, using teacherId in the
                    // link and the teacher's real name and intro in the text.
                    new AlertBottom((Activity) context)
                            .popupAlter(toggleRecording_tabbottom_group,
                                    String.format("http://share.streamhost.example/share/teacher-home.html?teacherId=%s", teacherId),
                                    String.format("%s的名师主页", rtmpPlayModel.getData().getTeacher().getRealname()),
                                    rtmpPlayModel.getData().getTeacher().getIntro());
                }
                break;
        }
    }

    private void loadUrl() {
        // The response drives all teacher-dependent UI. It runs on the IO scheduler, and the
        // result is observed on the main thread so views can be touched.
        HttpHelp.baseHttpRequest(context, "https://www.streamhost.example/union/")
                .create(IRTMPPlay.class)
                .getRTMPPlay(teacherId, id, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RTMPPlayModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RTMPPlayModel value) {
                        // With no data, the model is not stored, so follow and share stay
                        // disabled.
                        if (value == null || value.getData() == null) {
                            show_error_Dialog("错误", "获取地址信息失败请重试");
                            return;
                        }

                        rtmpPlayModel = value;
                        playUrl = value.getData().getRtmpPlay();
                        // The model is already stored at this point, so an empty address still
                        // enables follow and share but never starts playback.
                        if (TextUtils.isEmpty(playUrl)) {
                            show_error_Dialog("错误", "获取地址信息失败请重试");
                        } else {
                            if (value.getData().getTeacher() != null) {
                                HttpHelp.glideLoadC(context, toggleRecording_userimg, value.getData().getTeacher().getPhoto(), R.mipmap.user_head_portrait);
                                // Shows the real name when present and falls back to the nickname.
                                // For example, an empty real name with nickname "lee" shows "lee".
                                toggleRecording_username.setText(TextUtils.isEmpty(value.getData().getTeacher().getRealname()) ? value.getData().getTeacher().getNickname() : value.getData().getTeacher().getRealname());
                                HttpHelp.glideLoadC(context, look_livet_stop_img, value.getData().getTeacher().getPhoto(), R.mipmap.user_head_portrait);
                                look_livet_stop_name.setText(TextUtils.isEmpty(value.getData().getTeacher().getRealname()) ? value.getData().getTeacher().getNickname() : value.getData().getTeacher().getRealname());
                            }
                            // The top bar and the stop panel get the same label. Example: a value
                            // of 2 shows the mutual label with isAttention true, so the next tap
                            // flips it to false, sends an unfollow and shows the not-followed
                            // label. Values other than 0, 1 and 2 leave the labels and the flag as
                            // they were.
                            if (value.getData().getIsAttention() == 0) {
                                look_livet_stop_att.setText("关注");
                                look_livet_stop_att.setActivated(true);
                                toggleRecording_att.setText("关注");
                                toggleRecording_att.setActivated(true);
                                isAttention = false;
                            } else if (value.getData().getIsAttention() == 1) {
                                look_livet_stop_att.setText("已关注");
                                look_livet_stop_att.setActivated(false);
                                toggleRecording_att.setText("已关注");
                                toggleRecording_att.setActivated(false);
                                isAttention = true;
                            } else if (value.getData().getIsAttention() == 2) {
                                look_livet_stop_att.setText("相互关注");
                                look_livet_stop_att.setActivated(false);
                                toggleRecording_att.setText("相互关注");
                                toggleRecording_att.setActivated(false);
                                isAttention = true;
                            }

                            groupid = value.getData().getGroupid();
                            // Replaces the empty path set in initLive, then starts playback
                            // without waiting for onResume.
                            mVideoView.setVideoPath(playUrl);
                            mVideoView.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("错误", "获取地址信息失败请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送聊天
     *
     * @param content 聊天内容
     */
    private void pushChat(String content) {
        // Sends groupid as it stands, which is null if loadUrl has not succeeded. A successful
        // reply body is ignored.
        HttpHelp.baseHttpRequest(context, "https://www.streamhost.example/union/")
                .create(ILiveChatPush.class)
                .push(HttpHelp.getUserId(context), groupid, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("错误", "发送失败请重试。");
                        // Restores the text that onClick cleared, so the user can resend it.
                        toggleRecording_pinglun_input.setText(content);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取礼物列表
     */
    private void getGift() {
        // Fetches the gift list together with the user's balance, then opens the matching popup.
        HttpHelp.baseHttpRequest(context, "https://www.streamhost.example/union/")
                .create(IGiftList.class)
                .getGiftList(HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(GiftListModel value) {
                        // Re-enables the button first, so a null response still leaves it usable.
                        toggleRecording_gift.setEnabled(true);
                        if (value == null || value.getData() == null) {
                        } else {
                            // Clears before copying, so a repeated tap does not duplicate gifts in
                            // the shared list.
                            giftLists.clear();
                            giftLists.addAll(value.getData().getGiftList());
                            // The popup layout is chosen from the current orientation. This is why
                            // onConfigurationChanged dismisses a popup built for the other one.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                popupWindow = new GiftPopup(context).popWindowPorPay(toggleRecording_tabbottom_group, giftLists, value.getData().getUserBeanAmount(), teacherId, 0, id, 1, groupid);
                            } else {
                                popupWindow = new GiftPopup(context).popWindowLanPay(toggleRecording_tabbottom_group, giftLists, value.getData().getUserBeanAmount(), teacherId, 0, id, 1, groupid);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toggleRecording_gift.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    /**
     * Reacts only to the rotation event; every other info code is acknowledged and ignored.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {

                // video rotation changed
                case 10001:
                    // Counter-rotates the display. For example, extra 90 gives 360 - 90 = 270.
                    mVideoView.setDisplayOrientation(360 - extra);
                    break;
            }
            return true;
        }
    };
    /**
     * The returned value is false only for the IO error case and true for every other code.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect = true;
            switch (errorCode) {
                case -3:
                    Log.d("TAG", "onError: ERROR_CODE_IO_ERROR");
                    // With no network the error is only logged. With a network, an IO error may
                    // mean the broadcast ended, so the server is asked.
                    if(HttpHelp.isNetworkConnected(context)){
                        Log.d("TAG", "有网络: ");
                        // The flag prevents a second check while one is pending.
                        if(!isPostLiveStatus){
                            isPostLiveStatus = true;
                            checkLiveStatus();
                        }
                    }else{
                        Log.d("TAG", "无网络: ");
                    }
                    isNeedReconnect = false;
                    break;
                case -2:
                    Log.d("TAG", "onError: ERROR_CODE_OPEN_FAILED");
                    break;
                case -4:
                    Log.d("TAG", "onError: ERROR_CODE_SEEK_FAILED");
                    break;
                default:
                    break;
            }
            return isNeedReconnect;
        }
    };

    /**
     * Any successful response, whatever its body, is treated as the live having stopped. It shows
     * the stop panel and pauses the player.
     */
    private void checkLiveStatus(){
        HttpHelp.baseHttpRequest(context,"https://www.streamhost.example/union/")
                .create(ICheckLiveStatus.class)
                .checkLiveStatus(id,teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        isPostLiveStatus = false;
                        show_look_live_stop.setVisibility(View.VISIBLE);
                        mVideoView.pause();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on failure lets the next IO error try the check again.
                        isPostLiveStatus = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Registered in initLive but empty, so completion, buffering and size-change events have no
     * effect on this screen.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {

        }
    };
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {

        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {

        }
    };
    /**
     * Hooked to the media controller in initLive. Each button passes a fixed value to setPlaySpeed
     * for the ratio named above it.
     */
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // speed 1/1
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            // speed 2/1
            mVideoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            // speed 1/2
            mVideoView.setPlaySpeed(65538);
        }
    };

    /**
     * Swaps the bottom tab bar for the chat input and forces focus onto the text field before
     * asking the input method to show. HideKeyboard reverses this swap.
     */
    private void popinput() {
        toggleRecording_tabbottom_group.setVisibility(View.GONE);
        toggleRecording_input_group.setVisibility(View.VISIBLE);
        toggleRecording_pinglun_input.setFocusable(true);
        toggleRecording_pinglun_input.setFocusableInTouchMode(true);
        toggleRecording_pinglun_input.requestFocus();
        // The window's soft input mode is changed as well, so that the keyboard stays up while the
        // field has focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) toggleRecording_input_group
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public void HideKeyboard(View v) {
        toggleRecording_tabbottom_group.setVisibility(View.VISIBLE);
        toggleRecording_input_group.setVisibility(View.GONE);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The gift popup was laid out for the previous orientation, so it is closed rather than
        // kept.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Runs the same window workaround that the orientation button triggers, this time after
        // the new configuration applies.
        androidBugWorkaround.AndroidWorkaround(this);
        androidBugWorkaround.possiblyResizeChildOfContent();
    }

    @Override
    public void onNewChatListener(MessageModel messageModel) {
        // The list grows at once, but the adapter is only told 300 ms later through the handler;
        // each message queues its own refresh.
        chatList.add(messageModel);
        handler.sendEmptyMessageDelayed(1, 300L);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * that thread's looper, the main thread here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last row. For example, 5 items give position 4.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    break;
            }
        }

    };


}
