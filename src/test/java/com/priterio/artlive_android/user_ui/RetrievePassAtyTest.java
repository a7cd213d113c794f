/*
 * Robolectric tests of password recovery: RetrievePassAty checks a phone and code with the server,
 * then starts ResetPassAty with the phone in the jump_phone extra. ResetPassAty checks its two
 * entries before posting mobile and password to /v1/m/user/save/password. Each test takes the fake
 * server from AppHarness, then checks what it was sent or which pages finish, comparing dialogs as
 * |-joined strings.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RetrievePassAtyTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /** Phone verified by code, new password set, the whole login stack closes. */
    @Test
    public void verifiedPhoneSetsANewPasswordAndClosesTheStack() throws Exception {
        // The login screen is kept so the test can check at the end that it finishes along with
        // the reset.
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        click(login, R.id.login_aty_findpass_tv);
        RetrievePassAty retrieve = AppHarness.startNext(RetrievePassAty.class);
        type(retrieve, R.id.retrievepass_aty_phone_et, "13800000006");
        // 1234 is a code the fake server accepts here, unlike the 0000 refused in
        // wrongCodeIsRefused.
        type(retrieve, R.id.retrievepass_aty_getcode_et, "1234");
        click(retrieve, R.id.retrievepass_aty_loginbtn);

        // The intent RetrievePassAty started after the check; the phone must travel in it, since
        // ResetPassAty sends the number it receives.
        Intent next = AccountTests.started();
        assertEquals("13800000006", next.getStringExtra("jump_phone"));
        // Built from the captured intent rather than a fresh one, so the reset page sees the same
        // extra that a real launch would give it.
        ResetPassAty reset = Robolectric.buildActivity(ResetPassAty.class, next).setup().get();
        type(reset, R.id.resetpass_aty_et, "newpass1");
        type(reset, R.id.resetpass_aty_rp_et, "newpass1");
        click(reset, R.id.resetpass_aty_loginbtn);

        // The reset page finishes only after the server's reply, so the test waits for that before
        // checking that the pages under it closed as well.
        AppHarness.waitFor(reset::isFinishing);
        assertTrue(retrieve.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(sent(api, "/v1/m/user/save/password", "mobile", "13800000006"));
        assertTrue(sent(api, "/v1/m/user/save/password", "password", "newpass1"));
    }

    /** A wrong code shows the server's reason and goes no further. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        // Each test uses its own phone number, so a sent check cannot match another test's
        // request.
        RetrievePassAty retrieve = Robolectric.buildActivity(RetrievePassAty.class).setup().get();
        type(retrieve, R.id.retrievepass_aty_phone_et, "13800000016");
        type(retrieve, R.id.retrievepass_aty_getcode_et, "0000");
        click(retrieve, R.id.retrievepass_aty_loginbtn);
        // The refusal arrives with the server's answer, so the dialog is awaited rather than read
        // at once.
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("认证失败|验证码错误|确定", dialog());
        assertNull(AppHarness.nextStarted());
    }

    /** New password entries that differ, hold a space or are shorter than six are each refused before sending. */
    @Test
    public void newPasswordNeedsMatchingEntriesWithoutSpacesOfSixOrMore() throws Exception {
        Intent intent = new Intent(app, ResetPassAty.class).putExtra("jump_phone", "13800000026");
        ResetPassAty reset = Robolectric.buildActivity(ResetPassAty.class, intent).setup().get();
        // One case per rule: the entries differ, the entries hold a space, and an entry of five
        // characters, one short of six.
        String[][] entries = {{"newpass1", "newpass2"}, {"new pass", "new pass"}, {"abc12", "abc12"}};
        for (String[] entry : entries) {
            type(reset, R.id.resetpass_aty_et, entry[0]);
            type(reset, R.id.resetpass_aty_rp_et, entry[1]);
            click(reset, R.id.resetpass_aty_loginbtn);
            // Read without waiting, because the entries are checked on the click, before any
            // request.
            assertEquals("密码错误|俩次密码输入不同或包含空格,不能小于六位|确定", dialog());
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        }
        // A wait that ends at once, so any request the clicks had queued gets its turn before the
        // negative check below.
        AppHarness.waitFor(() -> true);
        assertFalse(sent(api, "/v1/m/user/save/password", "mobile", "13800000026"));
        assertFalse(reset.isFinishing());
    }
}
