/*
 * Robolectric tests for the home activity's tab switching, its app-level registration and its
 * reactions to push messages. push() hands a payload straight to the push intent service's receive
 * callback, so each push test covers the path from service to home screen. shown() finds the
 * visible tab fragment and checked() reads a tab's radio button. The other test classes in the
 * package reuse them to identify which tab a click leads to.
 */
package com.priterio.artlive_android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.igexin.sdk.message.GTTransmitMessage;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.service.GeTuiIntentService;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentAtyTest {

    /** The tab fragment now shown (Glide adds a fragment of its own). */
    static Fragment shown(HomeFragmentAty home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Tab fragments share the content container and are hidden rather than removed, so
            // both the container id and the hidden flag are needed; Glide's own fragment fails the
            // id check.
            if (fragment.getId() == R.id.home_fragment_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        // Null when no tab fragment is visible, which makes the callers' instanceof checks fail.
        return null;
    }

    static boolean checked(HomeFragmentAty home, int tabId) {
        return ((RadioButton) home.findViewById(tabId)).isChecked();
    }

    /**
     * A new service is built per push and the message is passed in directly, so no push SDK
     * delivery takes part.
     */
    private static void push(String json) {
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(json.getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(service, msg);
    }

    @Test
    public void tabsSwitchByTabBarShortcutsAndTitleLogosAndReTapReloads() throws Exception {
        AppHarness.api();
        ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        ActivityController<HomeFragmentAty> controller = Robolectric.buildActivity(HomeFragmentAty.class).setup();
        final HomeFragmentAty home = controller.get();
        // Setting the activity up marks the app as launched and registers the activity as the
        // app's new-message listener.
        assertTrue(app.isLaunch());
        assertSame(home, app.getiNewMessage());
        assertTrue(shown(home) instanceof HomeMasterFragment);
        assertTrue(checked(home, R.id.home_tab_master));
        final ListView lives = home.findViewById(R.id.home_master_live_listview);
        // The home tab's live list fills asynchronously; two rows means the feed has loaded.
        AppHarness.waitFor(() -> lives.getCount() == 2);

        // the home tab's shortcuts switch tabs
        home.findViewById(R.id.home_master_learn_group).performClick();
        assertTrue(shown(home) instanceof HomeNoticeFragment);
        assertTrue(checked(home, R.id.home_tab_notice));
        // The shortcuts live on the home tab, so it is shown again before the next shortcut is
        // clicked.
        home.findViewById(R.id.home_tab_master).performClick();
        home.findViewById(R.id.home_master_chat_group).performClick();
        assertTrue(shown(home) instanceof HomeValuableFragment);
        assertTrue(checked(home, R.id.home_tab_valuable));
        // the title logo goes back home
        home.findViewById(R.id.home_valuable_fragment_titlelogo).performClick();
        assertTrue(shown(home) instanceof HomeMasterFragment);
        home.findViewById(R.id.home_master_work_group).performClick();
        assertTrue(shown(home) instanceof HomeWorkFragment);
        assertTrue(checked(home, R.id.home_tab_work));
        home.findViewById(R.id.home_work_fragment_titlelogo).performClick();
        assertTrue(checked(home, R.id.home_tab_master));

        // tapping the tab already shown reloads it: the lists empty at once and fill again
        home.findViewById(R.id.home_tab_master).performClick();
        // The count is read right after the click, before any answer, to prove the lists are
        // emptied synchronously.
        assertEquals(0, lives.getCount());
        AppHarness.waitFor(() -> lives.getCount() == 2);

        controller.pause().stop().destroy();
        // Destroying the activity clears the launch flag.
        assertFalse(app.isLaunch());
    }

    @Test
    public void forcedOfflinePushReopensHomeWhichOpensLoginWithTheNotice() throws Exception {
        AppHarness.api();
        Context app = RuntimeEnvironment.getApplication();
        HttpHelp.saveId(app, "5");
        ActivityController<HomeFragmentAty> controller = Robolectric.buildActivity(HomeFragmentAty.class).setup();
        // Clears any launch recorded during setup so the next read sees only the push's launch.
        AppHarness.nextStarted();

        // Pushing this payload logs the user out at once and starts the home screen with the
        // payload stored under an extra of the same name.
        push("{\"payload\":\"1101\"}");
        assertFalse(HttpHelp.isLogin(app));
        Intent reopen = AppHarness.nextStarted();
        assertEquals(HomeFragmentAty.class.getName(), reopen.getComponent().getClassName());
        assertEquals("1101", reopen.getStringExtra("1101"));

        // singleTask: the running home screen gets the intent
        controller.newIntent(reopen);
        Intent login = AppHarness.nextStarted();
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertEquals("1101", login.getStringExtra("1101"));
    }

    @Test
    public void newMessagePushShowsTheRedDotOnTheTabsShown() throws Exception {
        AppHarness.api();
        // Gives every media source a 500 ms clip with no preparation delay, so any MediaPlayer the
        // screen prepares has media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        HomeFragmentAty home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        // The work and myself tabs are shown first so that their fragment views, and the dots
        // inside them, exist before the push.
        home.setEnable(HomeFragmentAty.WORK_TAB);
        home.setEnable(HomeFragmentAty.MYSELF_TAB);
        View masterDot = home.findViewById(R.id.home_master_fragment_message_newimg);
        View workDot = home.findViewById(R.id.home_work_fragment_message_newimg);
        assertEquals(View.GONE, masterDot.getVisibility());
        assertEquals(View.GONE, workDot.getVisibility());

        // A system message with the red-dot flag set shows the dot on every tab already created.
        push("{\"type\":\"SYSTEM_MSG\",\"isRedDot\":\"Y\"}");
        AppHarness.waitFor(() -> masterDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, workDot.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_myselft_fragment_message_newimg).getVisibility());

        // a tab opened later reads the flag when it shows
        home.setEnable(HomeFragmentAty.NOTICE_TAB);
        // The notice tab did not exist at push time; it shows the dot because it reads the stored
        // flag when it first appears.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_notice_fragment_message_newimg).getVisibility());
    }
}
