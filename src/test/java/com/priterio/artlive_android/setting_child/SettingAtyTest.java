/*
 * Checks the settings screen: the phone from "jump_phone", the image cache size and clearing it,
 * logout, closing once logged out, and the about pages. open() is shared with the other
 * setting_child tests, so every flow starts from the same screen with phone 13800000007. setUp
 * stores id 101 so the screen opens logged in. The cache size is shown only when permissions are
 * granted, so the first test grants them before opening.
 */
package com.priterio.artlive_android.setting_child;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.AccountTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Called only for its effect on the harness; the server it returns isn't used in this
        // class.
        AppHarness.api();
        HttpHelp.saveId(app, "101");
    }

    /**
     * Package-private so the other setting_child tests open settings the same way. It returns the
     * controller so callers can pause and resume the screen.
     */
    static ActivityController<SettingAty> open() {
        // "jump_phone" is the phone that settings show and pass on to the password and phone
        // screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAty.class).putExtra("jump_phone", "13800000007");
        return Robolectric.buildActivity(SettingAty.class, intent).setup();
    }

    /** The phone and the image cache size show; a tap clears the cache and shows 0. */
    @Test
    public void showsPhoneAndClearsImageCache() {
        AccountTests.grantPermissions();
        SettingAty setting = open().get();
        assertEquals("13800000007", text(setting, R.id.setting_aty_phone_tv));
        // The size has two decimals and an "MB" unit, for example "12.34MB".
        assertTrue(text(setting, R.id.setting_glide_cahce_tv).matches("\\d+\\.\\d\\dMB"));
        click(setting, R.id.setting_glide_cahce_tv);
        // After clearing, the label reads a plain "0" with no unit.
        assertEquals("0", text(setting, R.id.setting_glide_cahce_tv));
    }

    /** Without storage permission no size is read; once logged out the screen closes on resume. */
    @Test
    public void noSizeWithoutPermissionAndClosesWhenLoggedOut() {
        ActivityController<SettingAty> controller = open();
        // This test grants no permission, so the label stays empty.
        assertEquals("", text(controller.get(), R.id.setting_glide_cahce_tv));
        controller.pause();
        // An empty id counts as logged out, and the resume below checks the login.
        HttpHelp.saveId(app, "");
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }

    /** 退出 clears the id and token and closes settings. */
    @Test
    public void logoutClearsIdAndCloses() {
        SettingAty setting = open().get();
        // The 退出 row logs out at once; no dialog step comes between the tap and the checks.
        click(setting, R.id.setting_aty_tuichu_group);
        assertFalse(HttpHelp.isLogin(app));
        assertTrue(setting.isFinishing());
    }

    /** About pages: 关于 → 关于我们, each back button closes its page. */
    @Test
    public void aboutPagesOpenAndClose() {
        click(open().get(), R.id.setting_aty_about_group);
        AboutAty about = AppHarness.startNext(AboutAty.class);
        click(about, R.id.about_aty_aboutintro_group);
        AboutIntroAty intro = AppHarness.startNext(AboutIntroAty.class);
        // Closing the intro page leaves the about page open, and the about page is closed
        // separately below.
        click(intro, R.id.about_aty_intro_title_cancle);
        assertTrue(intro.isFinishing());
        click(about, R.id.about_aty_title_cancle);
        assertTrue(about.isFinishing());
    }
}
