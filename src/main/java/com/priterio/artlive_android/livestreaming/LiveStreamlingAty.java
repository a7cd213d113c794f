/*
 * Runs a live broadcast screen: it previews the camera through a streaming manager, fetches a
 * publish address from the server, and pushes the stream there while showing a live chat list. The
 * order is fixed: onCreate injects the views, init reads the live id and title and builds the
 * profile and manager through initLive, then loadUrl fills publishUrl and starts streaming.
 * Streaming state callbacks come back through onStateChanged, which starts streaming on READY once
 * an address is known and restarts it after an orientation switch stops it. Chat arrives from the
 * application object through onNewChatListener and is sent with pushChat. Closing goes through a
 * confirmation dialog and a server save before finish. Network subscriptions share
 * compositeDisposable, which onDestroy clears.
 */
package com.priterio.artlive_android.livestreaming;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.LiveBasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.CameraPreviewFrameView;
import com.priterio.artlive_android.globainterface.ILiveChatListener;
import com.priterio.artlive_android.globainterface.ILiveChatPush;
import com.priterio.artlive_android.globainterface.IRTMPPublish;
import com.priterio.artlive_android.globainterface.ISaveLiveFile;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.MessageModel;
import com.priterio.artlive_android.model.RTMPPublishModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.AndroidBugWorkaround;
import com.priterio.artlive_android.utils.PermissionChecker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 发起直播页面
 */
public class LiveStreamlingAty extends LiveBasicActivity implements StreamingSessionListener, StreamStatusCallback, StreamingStateChangedListener, AudioSourceCallback, StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, ILiveChatListener {
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Stays empty until loadUrl succeeds; onStateChanged checks it on READY, so streaming starts
     * whether the address arrives before or after the manager is ready.
     */
    private String publishUrl = "";
    /**
     * Built at field initialisation with this activity; its result callback is forwarded from
     * onRequestPermissionsResult.
     */
    private PermissionChecker mPermissionChecker = new PermissionChecker(this);
    /**
     * True only between the READY state and the next pause; onZoomValueChanged ignores zoom
     * gestures while it is false.
     */
    protected boolean mIsReady;
    /**
     * Tracks whether streaming is taken to be started; stopStreamingInternal does nothing while it
     * is false. It is written both from the background start thread and through runOnUiThread.
     */
    private boolean mShutterButtonPressed = false;
    private boolean mIsPictureStreaming = false;
    private boolean isBack = true; //是否是后置摄像头
    private boolean isPort = true; //是否是竖屏的
    /**
     * Set by EncodingOrientationSwitcher just before it stops the stream, and read and cleared on
     * SHUTDOWN so only that kind of stop leads to a restart.
     */
    private boolean mOrientationChanged = false;
    /**
     * mMaxZoom comes from the manager on READY and bounds mCurrentZoom in onZoomValueChanged.
     */
    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    private StreamingProfile mProfile;
    private MediaStreamingManager mMediaStreamingManager;
    private CameraStreamingSetting cameraStreamingSetting;
    @ViewInject(R.id.cameraPreview_surfaceView)
    private CameraPreviewFrameView glSurfaceView;
    private ArtliveApp artliveApp;
    /**
     * The adapter is built on this same list, so adding to it and notifying the adapter is enough
     * to show a new message.
     */
    private List<MessageModel> chatList;
    private LiveChatListAdapter adapter;
    private AndroidBugWorkaround androidBugWorkaround;
    /**
     * A single instance is kept so the orientation button can cancel a pending switch with
     * removeCallbacks before posting it again.
     */
    private EncodingOrientationSwitcher encodingOrientationSwitcher = new EncodingOrientationSwitcher();
    @ViewInject(R.id.toggleRecording_tabbottom_group)
    private RelativeLayout toggleRecording_tabbottom_group;
    @ViewInject(R.id.toggleRecording_input_group)
    private RelativeLayout toggleRecording_input_group;
    @ViewInject(R.id.toggleRecording_pinglun_input)
    private EditText toggleRecording_pinglun_input;
    @ViewInject(R.id.toggleRecording_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.toggleRecording_center_groyp)
    private RelativeLayout toggleRecording_center_groyp;

    @ViewInject(R.id.toggleRecording_userimg)
    private RoundedImageView toggleRecording_userimg;
    @ViewInject(R.id.toggleRecording_username)
    private TextView toggleRecording_username;
    @ViewInject(R.id.toggleRecording_title)
    private TextView toggleRecording_title;
    @ViewInject(R.id.toggleRecording_att)
    private TextView toggleRecording_att;
    @ViewInject(R.id.toggleRecording_por)
    private ImageView toggleRecording_por;
    @ViewInject(R.id.toggleRecording_black)
    private ImageView toggleRecording_black;
    @ViewInject(R.id.toggleRecording_gift)
    private ImageView toggleRecording_gift;

    /**
     * Set by loadUrl; the share action reads the teacher's name and intro from it.
     */
    private RTMPPublishModel rtmpPublishModel; //直播请求数据模型
    private JSONObject mJSONObject;
    /**
     * Chat group from the publish data; pushChat sends to it, so messages sent before loadUrl
     * succeeds carry no group.
     */
    private String groupid;
    private int id; //直播的ID

    /**
     * The extra keys written here are the ones init reads back; a missing live_id becomes 0 there.
     */
    public static void start(Activity activity, int id, String title) {
        Intent intent = new Intent(activity, LiveStreamlingAty.class);
        intent.putExtra("live_id", id);
        intent.putExtra("teacher_title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The checker sees the result first. granted starts as grantResults.length > 0, so an
        // empty result array counts as not granted, and any single denied entry turns it false:
        // {GRANTED, DENIED} gives false, {GRANTED, GRANTED} gives true.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // init asked for the missing permissions instead of requesting the address; once they are
        // all granted, the address is requested here.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            loadUrl();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_streanling_aty);
        // Injection must follow setContentView so the @ViewInject fields resolve, and must come
        // before init, which writes the title view and hands glSurfaceView to the manager.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    /**
     * 初始化直播
     */
    private void initLive() {
        // The profile object is kept and reused: loadUrl later sets the real address on it and
        // EncodingOrientationSwitcher changes its orientation, each time handing it back with
        // setStreamingProfile. It starts in portrait to match isPort.
        this.mProfile = new StreamingProfile();
        this.mProfile.setVideoQuality(20)
                .setAudioQuality(11)
                .setEncodingSizeLevel(3)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
        this.mProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        try {
            mProfile.setPublishUrl(publishUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        this.cameraStreamingSetting = new CameraStreamingSetting();
        this.cameraStreamingSetting.setContinuousFocusModeEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 0.8f, 0.8f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        // The manager draws into glSurfaceView and uses software codecs for video and audio;
        // prepare receives the camera setting and profile before the listeners below are
        // registered.
        this.mMediaStreamingManager = new MediaStreamingManager(this, glSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        mMediaStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        mMediaStreamingManager.prepare(cameraStreamingSetting, mProfile);
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.setAudioSourceCallback(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        // Routes preview gestures to this activity so pinch zoom reaches onZoomValueChanged.
        glSurfaceView.setListener(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        context = this;
        // This activity registers as the application's chat listener here and unregisters in
        // onDestroy.
        artliveApp = (ArtliveApp) context.getApplicationContext();
        compositeDisposable = new CompositeDisposable();
        androidBugWorkaround = new AndroidBugWorkaround();
        androidBugWorkaround.AndroidWorkaround(this);
        androidBugWorkaround.setListener();
        artliveApp.setiLiveChatListener(this);
        this.chatList = new ArrayList<>();
        adapter = new LiveChatListAdapter(context, R.layout.live_chat_listitem, chatList);
        if (getIntent() != null) { //取到id和title
            // Both extras are read only when an intent exists; the id goes into the loadUrl and
            // saveLive requests.
            id = getIntent().getIntExtra("live_id", 0);
            toggleRecording_title.setText(getIntent().getStringExtra("teacher_title"));//设置的title
        }
        // initLive runs before the permission check so mProfile and mMediaStreamingManager already
        // exist when loadUrl's success handler uses them.
        initLive();
        boolean isPermissionOK = true;
        // Below Android M, permissions are treated as granted. If the check fails, neither the URL
        // request nor streaming starts here: onRequestPermissionsResult requests the URL once they
        // are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermissionOK = mPermissionChecker.checkPermission();
        }
        if (isPermissionOK) {//请求数据
            // publishUrl is still empty at this point on a fresh start, so the address is always
            // requested from the server first.
            if (TextUtils.isEmpty(publishUrl)) {//直播地址为空
                loadUrl(); //请求获取推流地址
            } else {
                startStreamingInternal(); //开始推流
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        toggleRecording_att.setVisibility(View.GONE);//隐藏关注和礼物按钮
        toggleRecording_gift.setVisibility(View.GONE);
        // Touching the centre area while the input bar is open closes it; returning false leaves
        // the touch to the rest of the view handling.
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
        // resume here pairs with the pause in normalPause; the manager reports READY again
        // afterwards.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        normalPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests so their callbacks do not touch views after destroy;
        // the chat listener is removed so the application stops delivering messages here.
        compositeDisposable.clear();
        artliveApp.setiLiveChatListener(null);
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
    }

    /**
     * 处理状态
     */
    private void normalPause() {
        // Resets the readiness and streaming flags along with pausing the manager; after resume,
        // READY sets mIsReady again and restarts streaming if publishUrl is already known.
        mIsReady = false;
        mShutterButtonPressed = false;
        mIsPictureStreaming = false;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
    }

    @OnClick({R.id.toggleRecording_black, R.id.toggleRecording_close, R.id.toggleRecording_input, R.id.toggleRecording_share, R.id.toggleRecording_por, R.id.toggleRecording_pinglun_send, R.id.toggleRecording_gift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toggleRecording_black: //镜头反转
                changeLiveBack();
                break;
            case R.id.toggleRecording_close: //关闭
                saveLiveDialog();
                break;
            case R.id.toggleRecording_input: //聊天栏
                // Opening the chat input needs a logged-in user; otherwise the login screen is
                // opened instead.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    popinput();
                }
                break;
            case R.id.toggleRecording_share: //分享
                // Sharing needs the publish data from loadUrl and its teacher, so it does nothing
                // until that request has brought them.
                if (rtmpPublishModel != null && rtmpPublishModel.getData().getTeacher() != null)
                    new AlertBottom((Activity) context).popupAlter(toggleRecording_tabbottom_group, String.format("http://share.streamapp.example/share/teacher-home.html?teacherId=%s", HttpHelp.getUserId(context)), String.format("%s的名师主页", rtmpPublishModel.getData().getTeacher().getRealname()), rtmpPublishModel.getData().getTeacher().getIntro());
                break;
            case R.id.toggleRecording_por: //屏幕变换
                // Cancelling the pending switch before posting a new one with a 100 ms delay makes
                // taps closer together than that produce one switch: two taps 50 ms apart flip the
                // orientation once, not twice.
                toggleRecording_por.removeCallbacks(encodingOrientationSwitcher);
                toggleRecording_por.postDelayed(encodingOrientationSwitcher, 100);
                break;
            case R.id.toggleRecording_pinglun_send: //评论发送
                pushChat(toggleRecording_pinglun_input.getText().toString());
                // The input is cleared and the keyboard closed right after sending; a failed send
                // says so and puts the message back into the input.
                toggleRecording_pinglun_input.setText("");
                HideKeyboard(toggleRecording_input_group);
                break;

            default:
                break;
        }
    }

    /**
     * Created on the main thread at field initialisation, so message 1 refreshes the list there.
     * Each refresh redraws the whole list and scrolls to the last item: with 3 items it scrolls to
     * position 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    break;
            }
        }
    };

    @Override
    public void onNewChatListener(MessageModel messageModel) { //新消息
        // The message is stored at once, but the redraw is deferred 300 ms through the handler.
        chatList.add(messageModel);
        handler.sendEmptyMessageDelayed(1, 300);//延迟三百毫秒刷新列表
    }

    /**
     * 发送消息
     *
     * @param content 消息内容
     */
    private void pushChat(String content) {
        // Sends the current user id, the groupid from loadUrl and the text; the request runs on
        // the io scheduler and results come back on the main thread so onError can touch views. A
        // successful reply's body is not read.
        HttpHelp.baseHttpRequest(context, "https://www.streamapp.example/union/").create(ILiveChatPush.class).push(HttpHelp.getUserId(context), groupid, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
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
                // content is the text captured when sending, so the failed message is restored
                // even though the input was cleared.
                toggleRecording_pinglun_input.setText(content);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 从服务器取地址信息
     */
    private void loadUrl() {
        // The request uses the user id and the live id from the intent. A null model or null data,
        // an error, or an empty address each show the same error dialog and leave streaming
        // unstarted.
        HttpHelp.baseHttpRequest(context, "https://www.streamapp.example/union/").create(IRTMPPublish.class).getRTMPPublish(HttpHelp.getUserId(context), id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RTMPPublishModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RTMPPublishModel value) {
                //判断获取的数据是否为空
                if (value == null || value.getData() == null) {
                    show_error_Dialog("错误", "获取地址信息失败请重试");
                    return;
                }
                rtmpPublishModel = value;
                publishUrl = value.getData().getRtmpPublic();
                if (!(TextUtils.isEmpty(publishUrl))) {
                    groupid = value.getData().getGroupid();
                    if (value.getData().getTeacher() != null) {
                        HttpHelp.glideLoadC(context, toggleRecording_userimg, value.getData().getTeacher().getPhoto(), R.mipmap.user_head_portrait);
                        // The real name is shown when present, otherwise the nickname: an empty
                        // realname with nickname "A" shows "A".
                        toggleRecording_username.setText(TextUtils.isEmpty(value.getData().getTeacher().getRealname()) ? value.getData().getTeacher().getNickname() : value.getData().getTeacher().getRealname());
                    }
                    try {
                        // The address goes into the profile, the profile is handed back to the
                        // manager, and only then does streaming start, so the start uses the new
                        // address.
                        mProfile.setPublishUrl(publishUrl);
                        mMediaStreamingManager.setStreamingProfile(mProfile);
                        startStreamingInternal();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    show_error_Dialog("错误", "获取地址信息失败请重试");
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
     * 开启直播
     */
    protected void startStreamingInternal() {
        // Called after loadUrl, on READY, after an orientation switch and on restart requests. The
        // flag is set to true before the result is known and reset to false when startStreaming
        // returns false; the final value is then also posted to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setShutterButtonEnabled(false);
                boolean res = mMediaStreamingManager.startStreaming();
                mShutterButtonPressed = true;
                if (!res) {
                    mShutterButtonPressed = false;
                    setShutterButtonEnabled(true);
                }
                setShutterButtonPressed(mShutterButtonPressed);
            }
        }).start();
    }

    /**
     * 关闭直播
     */
    protected void stopStreamingInternal() {
        // Runs on the caller's thread; a false result from stopStreaming leaves
        // mShutterButtonPressed true so a later stop can be tried again.
        if (mShutterButtonPressed) { //如果按下，则处理关闭操作
            setShutterButtonEnabled(false);
            boolean res = mMediaStreamingManager.stopStreaming();
            if (!res) {
                mShutterButtonPressed = true;
                setShutterButtonEnabled(true);
            }
            setShutterButtonPressed(mShutterButtonPressed);
        }
    }

    protected void setShutterButtonEnabled(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Writes the flag on the UI thread, after any write the calling thread has already made.
     */
    protected void setShutterButtonPressed(final boolean pressed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShutterButtonPressed = pressed;
            }
        });
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {

    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

    }

    /**
     * 当录音失败的时候调用
     *
     * @param i 失败的类型
     * @return 是否已处理
     */
    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        // Returning false reports the audio failure as not handled here.
        return false;
    }

    /**
     * 推流需要重启时调用
     *
     * @param i 错误类型
     */
    @Override
    public boolean onRestartStreamingHandled(int i) {
        // A restart is handled by starting again through the same path as a normal start and
        // reporting it as handled.
        startStreamingInternal();
        return true;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        // Takes the first listed size that is at least the 16:9 encoding size in both width and
        // height, in list order rather than the smallest fit. With an encoding size of 640x360 and
        // a list of 320x240, 1280x720, 1920x1080 it returns 1280x720; a null list or no fitting
        // size gives null.
        Camera.Size size = null;
        if (list != null) {
            StreamingProfile.VideoEncodingSize videoEncodingSize = this.mProfile.getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            for (Camera.Size s : list) {
                if (s.width >= videoEncodingSize.width && s.height >= videoEncodingSize.height) {
                    size = s;
                    break;
                }
            }
        }
        return size;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) { //预览的FPS范围
        return 0;
    }

    /**
     * 在流状态发生变化
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        // READY records the maximum zoom and starts streaming if an address is known. SHUTDOWN
        // restarts only when an orientation switch caused it. STREAMING marks the stream as
        // started.
        switch (streamingState) {
            case READY:
                this.mIsReady = true;
                this.mMaxZoom = this.mMediaStreamingManager.getMaxZoom();
                if (!TextUtils.isEmpty(publishUrl)) {
                    startStreamingInternal();
                }
                break;
            case SHUTDOWN:
                if (this.mOrientationChanged) {
                    this.mOrientationChanged = false;
                    startStreamingInternal();
                }
                break;
            case STREAMING:
                setShutterButtonEnabled(true);
                setShutterButtonPressed(true);
                break;
            case IOERROR:
                setShutterButtonEnabled(true);
                break;
        }

    }

    /**
     * Swaps the bottom bar for the input bar and focuses the text field; the window's soft input
     * mode asks for the keyboard to stay visible.
     */
    private void popinput() {
        toggleRecording_tabbottom_group.setVisibility(View.GONE);
        toggleRecording_input_group.setVisibility(View.VISIBLE);
        toggleRecording_pinglun_input.setFocusable(true);
        toggleRecording_pinglun_input.setFocusableInTouchMode(true);
        toggleRecording_pinglun_input.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Reverses popinput: restores the bottom bar, hides the input bar and closes the keyboard
     * using the window token of the given view. The send button and touches on the centre area
     * both use it.
     */
    public void HideKeyboard(View v) {
        toggleRecording_tabbottom_group.setVisibility(View.VISIBLE);
        toggleRecording_input_group.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        return true;
    }

    /**
     * The surface texture callbacks below forward to it in order: initialize on creation, size
     * updates on change, drawFrame per frame and release on destruction. onDrawFrame returns the
     * texture id it produces to the streaming manager.
     */
    private FBO mFBO = new FBO();

    @Override
    public void onSurfaceCreated() {
        mFBO.initialize(this); //初始化
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mFBO.updateSurfaceSize(width, height); //更新界面

    }

    @Override
    public void onSurfaceDestroyed() {
        mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
        return mFBO.drawFrame(texId, texWidth, texHeight);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        // The factor scales the maximum zoom and the result is clamped to 0..mMaxZoom: with
        // mMaxZoom 30, factor 0.5 gives 15, factor 1.2 gives 36 clamped to 30, and a negative
        // factor gives 0.
        if (this.mIsReady && this.mMediaStreamingManager.isZoomSupported()) {
            this.mCurrentZoom = (int) (this.mMaxZoom * factor);
            this.mCurrentZoom = Math.min(this.mCurrentZoom, this.mMaxZoom);
            this.mCurrentZoom = Math.max(0, this.mCurrentZoom);
            this.mMediaStreamingManager.setZoomValue(this.mCurrentZoom);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The workaround is reapplied after each configuration change so the content view is
        // resized to the new window.
        androidBugWorkaround.AndroidWorkaround(this);
        androidBugWorkaround.possiblyResizeChildOfContent();
    }

    /**
     * 推流切换前后摄像头
     */
    private void changeLiveBack() {
        // isBack is true while the back camera is in use, so each call switches to the other
        // camera.
        if (this.isBack) {
            this.isBack = false;
            mMediaStreamingManager.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
        } else {
            this.isBack = true;
            mMediaStreamingManager.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        }
    }

    /**
     * 结束直播确认dialog
     */
    private void saveLiveDialog() {
        // The negative button, labelled as the confirm action, calls saveLive; the neutral one
        // only dismisses the dialog. The activity stays open until the server confirms the save.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("退出");
        dialogBuilder.setMessage("请确定结束直播。");
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveLive();
            }
        });
        dialogBuilder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 保存并关闭
     */
    private void saveLive() {
        HttpHelp.baseHttpRequest(context, "https://www.streamapp.example/union/").create(ISaveLiveFile.class).saveLive(id, HttpHelp.getUserId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {
                // Only a non-null reply with code 0 finishes the activity; anything else shows the
                // error and keeps the broadcast screen open.
                if (value == null || value.getCode() != 0) { //直播报错
                    show_error_Dialog("错误", "结束直播失败请重试。");
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                show_error_Dialog("错误", "结束直播失败请重试。");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the confirmation dialog, so in this class finish is reached only through
        // saveLive's success branch.
        saveLiveDialog();
    }

    /**
     * 处理屏幕变换的runnable
     */
    private class EncodingOrientationSwitcher implements Runnable {
        @Override
        public void run() {
            // The flag is set before the stop at the end, so the SHUTDOWN state that follows the
            // stop restarts streaming with the new encoding orientation. From portrait, one run
            // sets isPort false, encodes LAND, requests a landscape screen and marks the button
            // activated.
            mOrientationChanged = true;
            isPort = !isPort;//改变横竖屏
            mProfile.setEncodingOrientation(isPort ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
            mMediaStreamingManager.setStreamingProfile(mProfile);
            setRequestedOrientation(isPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaStreamingManager.notifyActivityOrientationChanged();
            androidBugWorkaround.AndroidWorkaround(LiveStreamlingAty.this);
            androidBugWorkaround.possiblyResizeChildOfContent();
            toggleRecording_por.setActivated(!isPort);
            stopStreamingInternal();
        }
    }
}
