/*
 * Drives LoginAty through phone-and-password login, QQ, WeChat and Weibo sign-in, and the
 * forced-offline notice. Sign-in is steered by UMShareAPI.setAnswer, whose map is the account
 * handed back; with no answer set, the sign-in counts as cancelled. A known account is checked
 * with /v1/m/user/checkUser and then signs in and keeps its id. A new WeChat account moves on to
 * ApprovePhoneAty with its type and model. Results are read from the id kept by HttpHelp, the
 * recorded requests, the latest dialog and the activity started next.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.WeiXinLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /**
     * setAnswer is a static call, so its answer would reach later tests unless it is reset after
     * each one.
     */
    @After
    public void tearDown() {
        UMShareAPI.setAnswer(null);
    }

    /** Phone and password accepted → the user id is kept and the screen closes. */
    @Test
    public void phoneLoginSavesIdAndCloses() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.login_aty_phone_et, "13800000001");
        type(login, R.id.login_aty_pass_et, "secret1");
        // The accepted login stores id 101 and finishes the screen.
        click(login, R.id.login_aty_loginbtn);

        AppHarness.waitFor(login::isFinishing);
        assertEquals(Integer.valueOf(101), HttpHelp.getUserId(app));
    }

    /** Empty fields do nothing, a space is refused before sending, a refused login shows the server's reason. */
    @Test
    public void emptySpacedOrWrongEntryIsRefused() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.login_aty_phone_et, "13800000002");
        // The password is still empty, so the click shows no dialog and does nothing.
        click(login, R.id.login_aty_loginbtn);
        assertNull(dialog());

        type(login, R.id.login_aty_pass_et, "bad pass");
        click(login, R.id.login_aty_loginbtn);
        // The space is refused before sending, so no login request for this mobile is recorded.
        assertEquals("密码格式错误|密码不能包含空格|确定", dialog());
        assertFalse(sent(api, "/v1/m/user/login/mobile", "mobile", "13800000002"));

        // The clear button empties the field, so "wrongpass" replaces "bad pass".
        click(login, R.id.login_aty_pass_et_clear);
        type(login, R.id.login_aty_pass_et, "wrongpass");
        click(login, R.id.login_aty_loginbtn);
        // The refusal arrives after the click, so the test waits for the login-failed dialog.
        AppHarness.waitFor(() -> dialog().startsWith("登录失败"));
        assertEquals("登录失败|手机号或密码错误|确定", dialog());
        assertFalse(login.isFinishing());
        // A refused login keeps no user id.
        assertNull(HttpHelp.getUserId(app));
    }

    /** A QQ account the server knows signs straight in. */
    @Test
    public void knownQqAccountSignsIn() throws Exception {
        // The sign-in returns uid "qq-known", which leads straight to login with id 102.
        UMShareAPI.setAnswer(account("uid", "qq-known"));
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        click(login, R.id.login_aty_qq_btn);

        AppHarness.waitFor(login::isFinishing);
        assertEquals(Integer.valueOf(102), HttpHelp.getUserId(app));
        // The QQ check is sent with type "2", the same number QQ carries as approve_login in
        // CompleteUserInfoAtyTest.
        assertEquals("2", api.lastRequest("/v1/m/user/checkUser").get("type"));
    }

    /** A new WeChat account goes on to bind a phone, checked by its unionid; a cancelled sign-in does nothing. */
    @Test
    public void newWeixinAccountGoesOnToBindAPhone() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        click(login, R.id.login_aty_weixin_btn);
        // No answer is set, so the sign-in counts as cancelled and no activity is started.
        AppHarness.waitFor(() -> true);
        assertNull(AppHarness.nextStarted());

        Map<String, String> account = account("uid", "wx-uid");
        account.put("unionid", "wx-union");
        account.put("openid", "wx-open");
        UMShareAPI.setAnswer(account);
        click(login, R.id.login_aty_weixin_btn);

        Intent intent = AccountTests.started();
        assertEquals(ApprovePhoneAty.class.getName(), intent.getComponent().getClassName());
        // WeChat goes on as type 1, and its model is passed whole as a Serializable extra.
        assertEquals(1, intent.getIntExtra("approve_login", 0));
        assertEquals("wx-open", ((WeiXinLoginModel) intent.getSerializableExtra("approve_model")).getOpenid());
        // checkUser receives the unionid in its uid field, not the account's uid.
        assertEquals("wx-union", api.lastRequest("/v1/m/user/checkUser").get("uid"));
        // LoginAty stays open beneath the phone-binding step.
        assertFalse(login.isFinishing());
    }

    /** A failed phone login, QQ check or Weibo check says so and keeps the screen. */
    @Test
    public void failedLoginRequestsSaySo() throws Exception {
        // Both paths answer "[]", so the phone login and both account checks fail. The one QQ
        // answer also serves the Weibo button.
        api.answerFirst("/v1/m/user/login/mobile", "{}", "[]");
        api.answerFirst("/v1/m/user/checkUser", "{}", "[]");
        UMShareAPI.setAnswer(account("uid", "qq-known"));
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        type(login, R.id.login_aty_phone_et, "13800000001");
        type(login, R.id.login_aty_pass_et, "secret1");
        // Each button in turn must show the network-failure dialog, which is then dismissed so the
        // next wait sees a new one.
        for (int button : new int[]{R.id.login_aty_loginbtn, R.id.login_aty_qq_btn, R.id.login_aty_weibo_btn}) {
            click(login, button);
            AppHarness.waitFor(() -> dialog() != null);
            assertEquals("登录失败|请检查网络|确定", dialog());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertFalse(login.isFinishing());
    }

    /** Opened with the "1101" notice (at start or again later) → the forced-offline dialog. */
    @Test
    public void offlineNoticeIsShown() throws Exception {
        String notice = "下线通知|你的账号在其他设备登录，如非本人操作请尽快修改密码。|确定";
        // The notice is chosen by an extra named "1101" with the value "1101".
        Intent intent = new Intent(app, LoginAty.class).putExtra("1101", "1101");
        Robolectric.buildActivity(LoginAty.class, intent).setup();
        assertEquals(notice, dialog());
        ShadowDialog.getLatestDialog().dismiss();

        // Started without the extra, the screen shows no dialog.
        ActivityController<LoginAty> again = Robolectric.buildActivity(LoginAty.class).setup();
        assertNull(dialog());
        // newIntent hands the extra to the running screen, and the notice shows again without a
        // restart.
        again.newIntent(intent);
        assertEquals(notice, dialog());
    }

    /**
     * Builds a one-entry account map for setAnswer. It stays mutable so that the WeChat case can
     * add unionid and openid, and RegisterAtyTest reuses it.
     */
    static Map<String, String> account(String key, String value) {
        Map<String, String> account = new HashMap<>();
        account.put(key, value);
        return account;
    }
}
