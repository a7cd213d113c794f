/*
 * Walks the password change for user 101 across two screens. ChangePassAty checks a code sent to
 * the phone; on success it finishes and starts RepetChangePassAty, which takes the new password
 * twice and saves it. A saved password logs the user out, and the settings screen that began the
 * flow then finishes when it resumes. The second test starts each screen directly to check three
 * failures: a wrong code, a refused code request, and two passwords that differ.
 */
package com.priterio.artlive_android.setting_child;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePassAtyTest {
    /**
     * Fresh for each test from AppHarness.api(); answerFirst queues refusals on it, and sent()
     * checks what reached it.
     */
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(app, "101");
    }

    /** Code for the bound phone, new password twice → logged out, and settings close too. */
    @Test
    public void verifiedCodeSetsNewPasswordAndLogsOut() throws Exception {
        ActivityController<SettingAty> settings = SettingAtyTest.open();
        click(settings.get(), R.id.setting_aty_pass_group);
        ChangePassAty change = AppHarness.startNext(ChangePassAty.class);
        // 13800000007 is the phone settings were opened with, passed on to this screen.
        assertEquals("手机号 : 13800000007", text(change, R.id.change_phone_aty_mobile_tv));
        // The confirm button stays disabled until a code is entered.
        assertFalse(change.findViewById(R.id.change_phone_aty_loginbtn).isEnabled());
        click(change, R.id.change_phone_aty_getcode_reset);
        // The code request goes to "/v1/m/user/authcode" with the phone shown on the screen.
        AppHarness.waitFor(() -> sent(api, "/v1/m/user/authcode", "mobile", "13800000007"));
        type(change, R.id.change_phone_aty_getcode_et, "1234");
        click(change, R.id.change_phone_aty_loginbtn);

        // A correct code closes this screen and starts the new-password screen.
        AppHarness.waitFor(change::isFinishing);
        RepetChangePassAty repeat = AppHarness.startNext(RepetChangePassAty.class);
        type(repeat, R.id.repet_change_aty_et, "newpass1");
        type(repeat, R.id.repet_change_aty_rp_et, "newpass1");
        click(repeat, R.id.repet_change_aty_loginbtn);
        AppHarness.waitFor(repeat::isFinishing);
        assertTrue(sent(api, "/v1/m/user/setting/password", "password", "newpass1"));
        assertFalse(HttpHelp.isLogin(app));
        // Pausing and resuming makes settings check the login again on resume, and that is when it
        // closes.
        settings.pause().resume();
        assertTrue(settings.get().isFinishing());
    }

    /** A wrong code goes no further; a refused code request can be repeated; a mismatched new password is refused before sending. */
    @Test
    public void wrongCodeOrMismatchedPasswordIsRefused() throws Exception {
        // Started directly with phone 13800000017, the phone the queued refusal below is matched
        // on.
        Intent intent = new Intent(app, ChangePassAty.class).putExtra("mobile", "13800000017");
        ChangePassAty change = Robolectric.buildActivity(ChangePassAty.class, intent).setup().get();
        // "0000" is refused as "验证码错误", while "1234" was accepted in the test above.
        type(change, R.id.change_phone_aty_getcode_et, "0000");
        click(change, R.id.change_phone_aty_loginbtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("认证失败|验证码错误|确定", dialog());
        // A refused code starts no next screen.
        assertNull(AppHarness.nextStarted());
        // Dismissed so that the following dialog check cannot be met by this dialog.
        ShadowDialog.getLatestDialog().dismiss();
        api.answerFirst("/v1/m/user/authcode", "{\"mobile\": \"13800000017\"}", "{\"code\": 1, \"msg\": \"发送太频繁\"}");
        click(change, R.id.change_phone_aty_getcode_reset);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("获取验证码失败|发送太频繁|确定", dialog());
        // The get-code button is enabled again after the refusal, so the code can be requested
        // again.
        assertTrue(change.findViewById(R.id.change_phone_aty_getcode_reset).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        RepetChangePassAty repeat = Robolectric.buildActivity(RepetChangePassAty.class).setup().get();
        type(repeat, R.id.repet_change_aty_et, "newpass1");
        type(repeat, R.id.repet_change_aty_rp_et, "newpass2");
        click(repeat, R.id.repet_change_aty_loginbtn);
        // No wait is needed, because the mismatch is refused on the screen before any request is
        // made.
        assertEquals("密码错误|俩次密码输入不同或包含空格,不能小于六位|确定", dialog());
        assertFalse(sent(api, "/v1/m/user/setting/password", "password", "newpass2"));
        // Nothing was saved, so the user stays logged in.
        assertTrue(HttpHelp.isLogin(app));
    }
}
