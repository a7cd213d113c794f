/*
 * Feeds push payloads to GeTuiIntentService by calling its receive callbacks directly. Each
 * outcome is checked against ArtliveApp's launch flag, its listeners and the "xyxy_cookiesp"
 * preferences. While the app is not launched, a SYSTEM_MSG with isNotice "Y" posts notification 1,
 * vibrates and opens WelcomeAty. While it is launched, red dots and live chat go to the registered
 * listeners and nothing is posted. Payload "1101" clears a stored login, and onReceiveClientId
 * stores any non-empty client id.
 */
package com.priterio.artlive_android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.igexin.sdk.message.GTTransmitMessage;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.WelcomeAty;
import com.priterio.artlive_android.globainterface.ILiveChatListener;
import com.priterio.artlive_android.globainterface.INewMessage;
import com.priterio.artlive_android.home.HomeFragmentAty;
import com.priterio.artlive_android.model.MessageModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;

/**
 * Delivers pushes as GeTui would: by calling the registered message service's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GeTuiIntentServiceTest {
    /**
     * The running Application cast to ArtliveApp; its launch flag and listeners select the branch
     * the service takes.
     */
    private ArtliveApp app;
    /**
     * Only created, never started, so each push runs the callback on the test thread and its
     * effects can be asserted right after.
     */
    private GeTuiIntentService service;
    /**
     * The preferences file in which the service's flags, token and client id are checked.
     */
    private SharedPreferences cookies;

    @Before
    public void setUp() {
        app = (ArtliveApp) RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        cookies = app.getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
        // the device's notification sound: a half-second clip
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private void push(String json) {
        GTTransmitMessage msg = new GTTransmitMessage();
        // The payload is the UTF-8 bytes of the JSON, so the Chinese content arrives intact.
        msg.setPayload(json.getBytes(StandardCharsets.UTF_8));
        // The service is passed as its own Context argument.
        service.onReceiveMessageData(service, msg);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void noticeWhileNotLaunchedPostsADismissableNotificationThatOpensTheApp() {
        push("{\"type\":\"SYSTEM_MSG\",\"isNotice\":\"Y\",\"content\":\"今晚八点直播开课\"}");
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals("示例应用", shadowOf(notification).getContentTitle().toString());
        assertEquals("今晚八点直播开课", shadowOf(notification).getContentText().toString());
        // Masking with both flags and expecting only FLAG_AUTO_CANCEL checks in one step that the
        // notification is dismissable and not ongoing.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL));
        // The saved intent inside the content PendingIntent shows where a tap on the notification
        // leads.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeAty.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // a second notice replaces the first (fixed id 1)
        push("{\"type\":\"SYSTEM_MSG\",\"isNotice\":\"Y\",\"content\":\"明天作业截止\"}");
        // A size of 1 after two notices confirms the second reused id 1 instead of adding a
        // notification.
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("明天作业截止", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText().toString());
    }

    @Test
    public void onlyAnExplicitNoticeFlagPostsANotification() {
        // Each push misses one requirement: isNotice "N", no isNotice at all, or type LIVE_MSG
        // even with isNotice "Y".
        push("{\"type\":\"SYSTEM_MSG\",\"isNotice\":\"N\",\"content\":\"a\"}");
        push("{\"type\":\"SYSTEM_MSG\",\"content\":\"b\"}");
        push("{\"type\":\"LIVE_MSG\",\"isNotice\":\"Y\",\"content\":\"c\"}");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void redDotWhileLaunchedMarksNewMessageOnlyWithAListener() {
        // Marks the app launched, which switches the service to in-app handling.
        app.setLaunch(true);
        push("{\"type\":\"SYSTEM_MSG\",\"isRedDot\":\"Y\"}");
        // With no INewMessage listener set, even isRedDot "Y" leaves "xyxy_newmessage" unset.
        assertNull(cookies.getString("xyxy_newmessage", null));

        // A one-element array lets the anonymous listener count its calls.
        final int[] calls = {0};
        app.setiNewMessage(new INewMessage() {
            @Override
            public void newMessageListener() {
                calls[0]++;
            }
        });
        push("{\"type\":\"SYSTEM_MSG\",\"isRedDot\":\"N\"}");
        // isRedDot "N" does not call the listener.
        assertEquals(0, calls[0]);
        push("{\"type\":\"SYSTEM_MSG\",\"isRedDot\":\"Y\",\"isNotice\":\"Y\",\"content\":\"x\"}");
        assertEquals(1, calls[0]);
        assertEquals("Y", cookies.getString("xyxy_newmessage", null));
        // while launched no notification is posted
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void liveMessageWhileLaunchedGoesToTheLiveChatListener() {
        app.setLaunch(true);
        // no listener: dropped
        push("{\"type\":\"LIVE_MSG\",\"content\":\"老师好\"}");

        // A holder so the listener can hand back the model it receives.
        final MessageModel[] got = new MessageModel[1];
        app.setiLiveChatListener(new ILiveChatListener() {
            @Override
            public void onNewChatListener(MessageModel messageModel) {
                got[0] = messageModel;
            }
        });
        push("{\"type\":\"LIVE_MSG\",\"content\":\"老师好\"}");
        // The model's content is the push's "content" field.
        assertEquals("老师好", got[0].getContent());
    }

    @Test
    public void forcedOfflineWhileLaunchedButLoggedOutDoesNothing() {
        // logged in, it logs out and reopens home: HomeFragmentAtyTest follows that through
        app.setLaunch(true);
        // A payload of "1101" with no type field is the forced-offline push.
        push("{\"payload\":\"1101\"}");
        // No login was stored, so no screen is started.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void forcedOfflineWhileNotLaunchedOnlyLogsOut() {
        // An id and a token are stored first so that there is a login to clear.
        HttpHelp.saveId(app, "5");
        HttpHelp.saveToken(app, "t5");
        push("{\"payload\":\"1101\"}");
        assertFalse(HttpHelp.isLogin(app));
        // Logging out leaves the token key in place with an empty value rather than removing it.
        assertEquals("", cookies.getString("xyxy_token", null));
        // Not launched, so no screen is started after the logout.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void clientIdIsStoredAndAnEmptyOneIgnored() {
        service.onReceiveClientId(service, "cid-1");
        // The empty id comes second and must not overwrite "cid-1".
        service.onReceiveClientId(service, "");
        assertEquals("cid-1", cookies.getString("xyxy_cidname", null));
    }
}
