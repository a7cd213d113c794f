/*
 * Receives push SDK callbacks: it saves the client id to shared preferences and turns each
 * transmitted message into a MessageModel whose payload and type pick the action. When ArtliveApp
 * reports itself launched, messages can reach in-app listeners, restart the home screen or trigger
 * a short sound and vibration. Otherwise only the stored id and token are cleared or a status-bar
 * notification is posted. postNotification reuses postHint for its alert, and isAppRunning works
 * apart from both, scanning running tasks for a package.
 */
package com.priterio.artlive_android.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.WelcomeAty;
import com.priterio.artlive_android.home.HomeFragmentAty;
import com.priterio.artlive_android.model.MessageModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.Iterator;
import java.util.List;

/**
 * 继承 GTIntentService 接收来自 GetuiSdk 的消息
 */
public class GeTuiIntentService extends GTIntentService {

    public GeTuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // A null context or an empty id stores nothing, so any previously saved id stays in place.
        if (context == null || TextUtils.isEmpty(clientId)) {
            return;
        }
        // 持久化cid到本地
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("xyxy_cidname", clientId);
        editor.commit();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        ArtliveApp app = (ArtliveApp) context.getApplicationContext();

        Gson gson = new Gson();
        // The raw payload bytes are decoded with the platform default charset and parsed as JSON;
        // the model's own payload and type fields drive every branch below.
        MessageModel messageModel = gson.fromJson(new String(msg.getPayload()), MessageModel.class);

        // Launched: messages may reach in-app listeners and screens. Not launched: only stored
        // credentials and a status-bar notification are touched.
        if (app.isLaunch()) {
            if (TextUtils.equals("1101", messageModel.getPayload()) && HttpHelp.isLogin(context)) {
                // A payload of "1101" for a logged-in user blanks the stored id and token, then
                // starts HomeFragmentAty with a "1101" extra; NEW_TASK lets the start run from
                // this non-Activity callback.
                HttpHelp.saveId(app,"");
                HttpHelp.saveToken(app,"");
                Intent it = new Intent(app, HomeFragmentAty.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("1101", "1101");
                context.startActivity(it);
            }
            if (TextUtils.equals("LIVE_MSG", messageModel.getType()) && app.getiLiveChatListener() != null)
                app.getiLiveChatListener().onNewChatListener(messageModel);//直播间
            if (TextUtils.equals("SYSTEM_MSG", messageModel.getType())) {
                if (TextUtils.equals("Y", messageModel.getIsRedDot())) {//消息红点+拉取消息界面
                    // Sound and vibration play for any red-dot system message; only the saved "Y"
                    // flag and the callback depend on a registered listener.
                    postHint(context);
                    if (app.getiNewMessage() != null) {
                        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("xyxy_newmessage", messageModel.getIsRedDot());
                        editor.commit();
                        app.getiNewMessage().newMessageListener();
                    }
                }
            }

        } else {
            // Unlike the launched branch, this clears the id and token without checking the login
            // state and opens no screen.
            if (TextUtils.equals("1101", messageModel.getPayload())) {
                HttpHelp.saveId(context,"");
                HttpHelp.saveToken(context,"");
            }
            if (TextUtils.equals("SYSTEM_MSG", messageModel.getType())) {
                if (!TextUtils.equals("N", messageModel.getIsNotice())) {
                    // Net effect of both checks: only an isNotice of exactly "Y" posts a
                    // notification; null or any other value posts nothing.
                    if (TextUtils.equals("Y", messageModel.getIsNotice())) {//活动通知

                        postNotification(context, messageModel.getContent());
                    }
                }
            }

        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean isOnline) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    //通知栏推送
    public void postNotification(Context context, String content) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Intent notificationIntent = new Intent(context, WelcomeAty.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts; tapping
        // opens WelcomeAty.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launchera);
        builder.setContentTitle("示例应用");
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        // Not ongoing, so it can be swiped away, and tapping it removes it.
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setNumber(20);
        Notification notification = builder.build();

        postHint(context);
        // The fixed id 1 makes each new notification replace the previous one rather than
        // stacking.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Plays the default notification sound and vibrates for 200 ms, then stops both after 500 ms
     * from a Handler on the calling thread's Looper.
     */
    public void postHint(Context context) {
        final Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        Uri notifyUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final Ringtone mRingtone = RingtoneManager.getRingtone (context, notifyUri);
        mRingtone.play();

        mVibrator.vibrate(200);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVibrator.cancel();
                mRingtone.stop();
            }
        }, 500);
    }

    /**
     * 判断应用是否在运行
     *
     * @return
     */
    public static boolean isAppRunning(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks; an empty list, or one with no base activity from the given
        // package, returns false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() > 0) {
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.baseActivity.getPackageName().equals(packageName)) {
                    isAppRunning = true;
                    break;
                }
            }
        }
        return isAppRunning;
    }
}
