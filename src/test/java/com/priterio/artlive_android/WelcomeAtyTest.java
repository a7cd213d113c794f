/*
 * Checks the splash activity. On creation it stores a device id and user agent in preferences and
 * loads majors from the API server into the app object. After two seconds of looper time it opens
 * the home screen and finishes itself.
 */
package com.priterio.artlive_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.priterio.artlive_android.home.HomeFragmentAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAtyTest {

    @Test
    public void launchStoresDeviceIdsLoadsMajorsAndOpensHomeAfterTwoSeconds() throws Exception {
        AppHarness.api();
        final ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();

        SharedPreferences cookies = app.getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
        // The device id must have the form MD5Util produces: 32 lowercase hex characters.
        assertTrue(cookies.getString("xyxy_solename", "").matches("[0-9a-f]{32}"));
        assertEquals("Android " + Build.MODEL + " " + Build.VERSION.RELEASE, cookies.getString("xyxy_user_agent", null));

        // The majors arrive through background network work, so the test waits for them instead of
        // reading them at once.
        AppHarness.waitFor(() -> app.getMajorsBeen() != null);
        assertEquals("美术", app.getMajorsBeen().get(0).getName());

        // Steps of 1900 ms and then 100 ms bracket the delay: nothing starts before it ends, and
        // at 2000 ms the home activity starts and the splash finishes.
        AppHarness.passTime(1900);
        assertNull(AppHarness.nextStarted());
        assertFalse(welcome.isFinishing());
        AppHarness.passTime(100);
        AppHarness.startNext(HomeFragmentAty.class);
        assertTrue(welcome.isFinishing());
    }
}
