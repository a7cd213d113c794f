/*
 * Tests ApprovePhoneAty, where a third-party login verifies a phone number and a code. Every test
 * opens it with approve_login 2 and a QQLoginModel parsed from JSON that carries only a uid. It
 * then types the phone and code and presses the login button, which posts to
 * /v1/m/user/verify/authcodeAndMobile. Different phone numbers lead to different outcomes: going
 * on to CompleteUserInfoAty with the login data passed along, signing in to an existing account
 * and closing the login stack, or a refusal dialog.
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

import com.google.gson.Gson;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.QQLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApprovePhoneAtyTest {
    private ApiServer api;
    /**
     * Application context, used to build intents and to save and read the login id through
     * HttpHelp.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gson fills only uid; fields missing from the JSON keep whatever the model's construction
     * gives them.
     */
    private final QQLoginModel qq = new Gson().fromJson("{\"uid\": \"qq-new\"}", QQLoginModel.class);

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /**
     * Builds the activity from an explicit intent so that the approve_login and approve_model
     * extras reach it as the app would send them.
     */
    private ApprovePhoneAty open() {
        Intent intent = new Intent(app, ApprovePhoneAty.class)
                .putExtra("approve_login", 2).putExtra("approve_model", qq);
        return Robolectric.buildActivity(ApprovePhoneAty.class, intent).setup().get();
    }

    /**
     * Types the phone and then the code before pressing login, so the press sees both fields.
     */
    private void submit(ApprovePhoneAty approve, String phone, String code) {
        type(approve, R.id.approvephone_aty_phone_et, phone);
        type(approve, R.id.approvephone_aty_getcode_et, code);
        click(approve, R.id.approvephone_aty_loginbtn);
    }

    /** A new QQ account with a verified phone goes on to complete its profile. */
    @Test
    public void verifiedPhoneGoesOnToCompleteProfile() throws Exception {
        submit(open(), "13800000004", "1234");
        // AccountTests.started waits, because the next screen starts only after the verification
        // answer arrives.
        Intent next = AccountTests.started();
        assertEquals(CompleteUserInfoAty.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("approve_login", 0));
        assertEquals("13800000004", next.getStringExtra("mobile"));
        // The model goes through the intent as a Serializable and comes out with its uid intact.
        assertEquals("qq-new", ((QQLoginModel) next.getSerializableExtra("approve_model")).getUid());
        Map<String, String> sent = api.lastRequest("/v1/m/user/verify/authcodeAndMobile");
        assertEquals("qq-new", sent.get("uid"));
        // The request sends the login type as the string "2", matching the approve_login extra.
        assertEquals("2", sent.get("type"));
    }

    /** A phone that already has an account (code 11) signs in and closes the whole login stack. */
    @Test
    public void phoneWithAnAccountSignsInAndClosesTheStack() throws Exception {
        // LoginAty is built first so that it is part of the stack; its finishing shows that the
        // approve screen closes activities other than itself.
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        ApprovePhoneAty approve = open();
        submit(approve, "13800000001", "1234");
        AppHarness.waitFor(approve::isFinishing);
        assertTrue(login.isFinishing());
        // getUserId gives an Integer, so it is compared with a boxed 101.
        assertEquals(Integer.valueOf(101), HttpHelp.getUserId(app));
    }

    /** Nothing is sent without a code; a wrong code shows the server's reason. */
    @Test
    public void missingOrWrongCodeIsRefused() throws Exception {
        ApprovePhoneAty approve = open();
        submit(approve, "13800000014", "");
        // An always-true condition passes through AppHarness.waitFor once before checking that
        // nothing was sent.
        AppHarness.waitFor(() -> true);
        // sent checks only the last request to the path, with this test's own mobile number, so a
        // match could come from this submit.
        assertFalse(sent(api, "/v1/m/user/verify/authcodeAndMobile", "mobile", "13800000014"));

        submit(approve, "13800000014", "0000");
        // The refusal dialog appears after the server answers the wrong code.
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("认证失败|验证码错误|确定", dialog());
        // A wrong code starts no activity, so the user stays on this screen.
        assertNull(AppHarness.nextStarted());
    }
}
