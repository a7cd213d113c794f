/*
 * Checks the account-binding screen for user 101, opened through its row in settings. setUp waits
 * until the QQ row reads "解绑", so every test starts with bindings loaded and QQ shown as bound. A
 * tap on a bound row unbinds it. A tap on an unbound row signs in through UMShareAPI and binds
 * with the uid and openid returned. UMShareAPI.setAnswer decides what that sign-in returns, and
 * tearDown clears it. After every change the row's label and its image's activated state must
 * agree.
 */
package com.priterio.artlive_android.setting_child;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BindAccountAtyTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();
    private BindAccountAty bind;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(app, "101");
        // Opening through settings rather than directly also checks that the row starts
        // BindAccountAty.
        click(SettingAtyTest.open().get(), R.id.setting_aty_bind_group);
        bind = AppHarness.startNext(BindAccountAty.class);
        // Bindings arrive after the screen opens, so no test acts until QQ shows as bound.
        AppHarness.waitFor(() -> "解绑".equals(text(bind, R.id.bindaccount_qq_tv)));
    }

    @After
    public void tearDown() {
        // setAnswer is static, so clearing it keeps one test's sign-in account from reaching the
        // next test.
        UMShareAPI.setAnswer(null);
    }

    /** The bound QQ row is unbound; WeChat is signed in through the stand-in and bound with uid and openid. */
    @Test
    public void unbindsQqAndBindsWeixin() throws Exception {
        assertEquals("绑定", text(bind, R.id.bindaccount_weixin_tv));
        click(bind, R.id.bindaccount_qq_group);
        AppHarness.waitFor(() -> "绑定".equals(text(bind, R.id.bindaccount_qq_tv)));
        assertFalse(bind.findViewById(R.id.bindaccount_qq_img).isActivated());
        // The unbind request carries the uid the QQ binding was loaded with, "qq-bound".
        assertTrue(sent(api, "/v1/m/user/setting/unbundle", "uid", "qq-bound"));

        Map<String, String> account = new HashMap<>();
        account.put("uid", "wx-uid");
        account.put("openid", "wx-open");
        // Set before the tap, so the sign-in that the tap starts returns this account.
        UMShareAPI.setAnswer(account);
        click(bind, R.id.bindaccount_weixin_group);
        // The binding request sends the sign-in's uid as "uid", its openid as "openId" and the
        // platform as type "wechat".
        AppHarness.waitFor(() -> sent(api, "/v1/m/user/setting/binding", "uid", "wx-uid"));
        AppHarness.waitFor(() -> "解绑".equals(text(bind, R.id.bindaccount_weixin_tv)));
        assertTrue(bind.findViewById(R.id.bindaccount_weixin_img).isActivated());
        assertTrue(sent(api, "/v1/m/user/setting/binding", "openId", "wx-open"));
        assertTrue(sent(api, "/v1/m/user/setting/binding", "type", "wechat"));
    }

    /** A refused binding shows the reason and the row falls back to unbound; a cancelled sign-in sends nothing. */
    @Test
    public void refusedOrCancelledBindingLeavesRowUnbound() throws Exception {
        // No answer is set here, so the sign-in returns no account and no sina binding is sent.
        click(bind, R.id.bindaccount_sina_group);
        // The condition holds at once; the check below relies on nothing having been sent by this
        // point.
        AppHarness.waitFor(() -> true);
        assertFalse(sent(api, "/v1/m/user/setting/binding", "type", "sina"));

        // The refusal is queued for the binding request with uid "wb-taken" only, the uid this
        // test signs in with.
        api.answerFirst("/v1/m/user/setting/binding", "{\"uid\": \"wb-taken\"}", "{\"code\": 1, \"msg\": \"该账号已绑定其他用户\"}");
        Map<String, String> account = new HashMap<>();
        account.put("uid", "wb-taken");
        UMShareAPI.setAnswer(account);
        click(bind, R.id.bindaccount_sina_group);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("绑定失败|该账号已绑定其他用户|确定", dialog());
        // After the refusal the row's label and image are back to unbound.
        assertEquals("绑定", text(bind, R.id.bindaccount_sina_tv));
        assertFalse(bind.findViewById(R.id.bindaccount_sina_img).isActivated());
    }
}
