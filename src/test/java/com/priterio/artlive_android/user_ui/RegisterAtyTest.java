/*
 * Drives RegisterAty, the phone sign-up screen. The code button requests /v1/m/user/authcode and
 * turns into a numeric countdown. The register button checks the typed code with the server and
 * then starts CompleteUserInfoAty as a phone account, with approve_login 4. The QQ and Weibo
 * buttons run the same account check as LoginAty, so their failures show the login-failed dialog.
 * setUp builds a fresh activity for each test.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterAtyTest {
    private ApiServer api;
    private RegisterAty register;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        register = Robolectric.buildActivity(RegisterAty.class).setup().get();
    }

    /** The code is sent (countdown runs), the right code opens the profile step for a phone account. */
    @Test
    public void registerWithSmsCodeGoesOnToCompleteProfile() throws Exception {
        type(register, R.id.register_aty_phone_et, "13800000003");
        click(register, R.id.register_aty_getcode_reset);
        // During the countdown the button shows only digits and stays disabled.
        AppHarness.waitFor(() -> text(register, R.id.register_aty_getcode_reset).matches("\\d+"));
        assertFalse(register.findViewById(R.id.register_aty_getcode_reset).isEnabled());
        assertEquals("13800000003", api.lastRequest("/v1/m/user/authcode").get("mobile"));

        // "1234" is accepted here, while "0000" is refused in the next test.
        type(register, R.id.register_aty_getcode_et, "1234");
        click(register, R.id.register_aty_loginbtn);
        // started() gives the intent fired by the register button.
        Intent next = AccountTests.started();
        assertEquals(CompleteUserInfoAty.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("mobile"));
        // 4 is the phone-path type that CompleteUserInfoAtyTest opens with no model.
        assertEquals(4, next.getIntExtra("approve_login", 0));
    }

    /** Nothing is sent without a code; a wrong code shows the server's reason and frees the button. */
    @Test
    public void missingOrWrongCodeIsRefused() throws Exception {
        type(register, R.id.register_aty_phone_et, "13800000013");
        // With no code typed, the click sends no register request for this mobile.
        click(register, R.id.register_aty_loginbtn);
        AppHarness.waitFor(() -> true);
        assertFalse(sent(api, "/v1/m/user/register/mobile", "mobile", "13800000013"));

        type(register, R.id.register_aty_getcode_et, "0000");
        click(register, R.id.register_aty_loginbtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("注册失败|验证码错误|确定", dialog());
        // The button is enabled again after the refusal, and no next screen is started.
        assertTrue(register.findViewById(R.id.register_aty_loginbtn).isEnabled());
        assertNull(AppHarness.nextStarted());
    }

    /** From sign-up, a failed QQ or Weibo account check says so. */
    @Test
    public void failedAccountCheckSaysSo() throws Exception {
        // Every checkUser answers "[]", and the single QQ answer serves both buttons.
        api.answerFirst("/v1/m/user/checkUser", "{}", "[]");
        UMShareAPI.setAnswer(LoginAtyTest.account("uid", "qq-known"));
        // The answer is reset in finally because this class has no tearDown, and the static answer
        // would otherwise outlive the test.
        try {
            for (int button : new int[]{R.id.register_aty_qq_btn, R.id.register_aty_weibo_btn}) {
                click(register, button);
                AppHarness.waitFor(() -> dialog() != null);
                assertEquals("登录失败|请检查网络|确定", dialog());
                ShadowDialog.getLatestDialog().dismiss();
            }
        } finally {
            UMShareAPI.setAnswer(null);
        }
    }

    /** A refused code request resets the button at once. */
    @Test
    public void refusedCodeRequestResetsTheButton() throws Exception {
        // Only the code request for this mobile is refused, with code 1 and msg 发送太频繁.
        api.answerFirst("/v1/m/user/authcode", "{\"mobile\": \"13000000009\"}", "{\"code\": 1, \"msg\": \"发送太频繁\"}");
        type(register, R.id.register_aty_phone_et, "13000000009");
        click(register, R.id.register_aty_getcode_reset);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("获取验证码失败|发送太频繁|确定", dialog());
        // The label returns to its idle text with no countdown left running.
        assertEquals("获取验证码", text(register, R.id.register_aty_getcode_reset));
        assertTrue(register.findViewById(R.id.register_aty_getcode_reset).isEnabled());
    }
}
