/*
 * Walks the phone change for user 101. ChangePhoneAty checks the old phone's code and starts
 * InputNewPhoneAty, which requests and checks a code for the new phone. It then saves the new
 * phone, logs the user out and starts SettingAty again with the new number in "jump_phone". The
 * other tests start one screen directly to check a wrong code for the new phone and a refused code
 * request. setUp grants permissions first, because settings ask for any they lack.
 */
package com.priterio.artlive_android.setting_child;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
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

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneAtyTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(app, "101");
        // settings ask for the permissions they lack; that request is no screen of the app's
        AccountTests.grantPermissions();
    }

    /** Old phone verified, new phone verified by its own code → settings show it, logged out. */
    @Test
    public void verifiedNewPhoneReplacesTheOldOne() throws Exception {
        // Settings are opened with phone 13800000007, which ChangePhoneAty then verifies.
        click(SettingAtyTest.open().get(), R.id.setting_aty_changephone_group);
        ChangePhoneAty change = AppHarness.startNext(ChangePhoneAty.class);
        type(change, R.id.change_phone_aty_getcode_et, "1234");
        click(change, R.id.change_phone_aty_loginbtn);
        AppHarness.waitFor(change::isFinishing);
        // Checking the old phone uses "/v1/m/user/verify/authcode", a different endpoint from
        // "/v1/m/user/authcode", which sends a code.
        assertTrue(sent(api, "/v1/m/user/verify/authcode", "mobile", "13800000007"));

        InputNewPhoneAty input = AppHarness.startNext(InputNewPhoneAty.class);
        type(input, R.id.inputnew_phone_aty_phone_et, "13900000008");
        click(input, R.id.inputnew_phone_aty_getcode_reset);
        AppHarness.waitFor(() -> sent(api, "/v1/m/user/authcode", "mobile", "13900000008"));
        type(input, R.id.inputnew_phone_aty_getcode_et, "1234");
        click(input, R.id.inputnew_phone_aty_loginbtn);

        Intent next = AccountTests.started();
        // The save starts SettingAty again rather than returning to it, and carries the new number
        // in the intent.
        assertEquals(SettingAty.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000008", next.getStringExtra("jump_phone"));
        assertTrue(input.isFinishing());
        // Changing the phone ends the login, as changing the password does.
        assertFalse(HttpHelp.isLogin(app));
        // The save request names the user by the stored id, sent as "loginUserId".
        assertTrue(sent(api, "/v1/m/user/setting/mobile", "loginUserId", "101"));
    }

    /** A wrong code for the new phone shows the server's reason and keeps the login. */
    @Test
    public void wrongCodeForNewPhoneIsRefused() throws Exception {
        // Started directly, so the old phone is never verified first.
        InputNewPhoneAty input = Robolectric.buildActivity(InputNewPhoneAty.class).setup().get();
        type(input, R.id.inputnew_phone_aty_phone_et, "13900000018");
        // "0000" is the code the server refuses, unlike "1234".
        type(input, R.id.inputnew_phone_aty_getcode_et, "0000");
        click(input, R.id.inputnew_phone_aty_loginbtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("修改失败|验证码错误|确定", dialog());
        assertFalse(input.isFinishing());
        // A refused change leaves the login in place.
        assertTrue(HttpHelp.isLogin(app));
    }

    /** A refused code request shows the reason and the code can be asked for again. */
    @Test
    public void refusedCodeRequestCanBeRepeated() throws Exception {
        // The refusal is matched on phone 13800000027, which only this test uses.
        api.answerFirst("/v1/m/user/authcode", "{\"mobile\": \"13800000027\"}", "{\"code\": 1, \"msg\": \"发送太频繁\"}");
        ChangePhoneAty change = Robolectric.buildActivity(ChangePhoneAty.class,
                new Intent(app, ChangePhoneAty.class).putExtra("mobile", "13800000027")).setup().get();
        click(change, R.id.change_phone_aty_getcode_reset);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("获取验证码失败|发送太频繁|确定", dialog());
        // The get-code button is enabled again after the refusal.
        assertTrue(change.findViewById(R.id.change_phone_aty_getcode_reset).isEnabled());
    }
}
