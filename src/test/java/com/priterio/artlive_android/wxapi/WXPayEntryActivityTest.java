/*
 * Robolectric tests of WXPayEntryActivity, the page WeChat returns to after a payment. answer()
 * builds the page and hands it a PayResp with a chosen errCode, the way the SDK callback would.
 * The outcome depends on the order number and work id that each test sets on ArtliveApp first, and
 * on the fake server's /v1/m/wechat replies. The tests cover paid, cancelled and failed payments
 * (a failure makes the page query the server), and check that the manifest exports both wxapi
 * activities.
 */
package com.priterio.artlive_android.wxapi;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.user_child.IndentListAty;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private ApiServer api;
    /**
     * Cast to ArtliveApp because the pay page reads the order number and work id from the
     * application object, which the tests set beforehand.
     */
    private ArtliveApp app;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        app = (ArtliveApp) RuntimeEnvironment.getApplication();
    }

    /** WeChat opens the callback activity, then hands it the result as the SDK would. */
    private WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // errCode carries the WeChat SDK result: 0 for paid, -1 for failed, -2 for cancelled by
        // the user.
        BaseResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void paidShowsSuccessAndOrderButtonOpensAllOrders() {
        // An order number but no work id, so the button leads to the order list.
        app.setOrderNo("W0001");
        WXPayEntryActivity entry = answer(0);
        assertEquals("支付成功", text(entry, R.id.pay_fault_aty_img_tv));
        assertEquals("查看订单", text(entry, R.id.pay_fault_aty_lookorder_btn));
        click(entry, R.id.pay_fault_aty_lookorder_btn);
        assertTrue(entry.isFinishing());
        AppHarness.startNext(IndentListAty.class);
        // Opening the orders clears the stored order number.
        assertEquals("", app.getOrderNo());
    }

    @Test
    public void paidForAWorkOpensTheWork() {
        // A work id makes the button read 查看详情 and open that work, passing the id as the work_id
        // extra.
        app.setWork_id(8);
        WXPayEntryActivity entry = answer(0);
        assertEquals("查看详情", text(entry, R.id.pay_fault_aty_lookorder_btn));
        click(entry, R.id.pay_fault_aty_lookorder_btn);
        assertEquals(8, AppHarness.startNext(WokDetailAty.class).getIntent().getIntExtra("work_id", 0));
    }

    @Test
    public void cancelledOffersARetryThatSendsANewRequest() throws Exception {
        app.setOrderNo("W0002");
        final WXPayEntryActivity entry = answer(-2);
        assertEquals("支付取消", text(entry, R.id.pay_fault_aty_img_tv));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.pay_fault_aty_repl_btn).getVisibility());
        // Retry asks the server for new payment parameters for the same order and closes this
        // page, keeping the order number.
        click(entry, R.id.pay_fault_aty_repl_btn);
        AppHarness.waitFor(entry::isFinishing);
        assertEquals("W0002", api.lastRequest("/v1/m/wechat/initPayParam").get("orderNo"));
        assertEquals("W0002", app.getOrderNo());
    }

    @Test
    public void failedAsksTheServerWhetherTheOrderWasPaid() throws Exception {
        app.setOrderNo("W0003");
        // On failure the page asks queryOrder about the stored order, and the failed text shows
        // only once that reply is in.
        final WXPayEntryActivity unpaid = answer(-1);
        AppHarness.waitFor(() -> "支付失败".equals(text(unpaid, R.id.pay_fault_aty_img_tv)));
        assertEquals("W0003", api.lastRequest("/v1/m/wechat/queryOrder").get("orderNo"));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_fault_aty_repl_btn).getVisibility());

        // An unusable reply for W0005 leaves the failed state and the retry button in place.
        api.answerFirst("/v1/m/wechat/queryOrder", "{\"orderNo\":\"W0005\"}", "[]");
        app.setOrderNo("W0005");
        final WXPayEntryActivity unchecked = answer(-1);
        AppHarness.waitFor(() -> "支付失败".equals(text(unchecked, R.id.pay_fault_aty_img_tv)));
        assertEquals(View.VISIBLE, unchecked.findViewById(R.id.pay_fault_aty_repl_btn).getVisibility());

        // A reply with code 0 means the server saw the order as paid, so the page shows success
        // despite WeChat's -1.
        api.answerFirst("/v1/m/wechat/queryOrder", "{\"orderNo\":\"W0004\"}", "{\"code\":0}");
        app.setOrderNo("W0004");
        app.setWork_id(8);
        final WXPayEntryActivity paid = answer(-1);
        AppHarness.waitFor(() -> "支付成功".equals(text(paid, R.id.pay_fault_aty_img_tv)));
        click(paid, R.id.pay_fault_aty_lookorder_btn);
        assertEquals(8, AppHarness.startNext(WokDetailAty.class).getIntent().getIntExtra("work_id", 0));
    }

    @Test
    public void weChatCanOpenBothCallbackActivities() throws Exception {
        PackageManager pm = app.getPackageManager();
        // WeChat is another app, and Android lets other apps start only exported activities, so
        // both callback pages must be exported.
        assertTrue(pm.getActivityInfo(new ComponentName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity"), 0).exported);
        assertTrue(pm.getActivityInfo(new ComponentName(app, app.getPackageName() + ".wxapi.WXEntryActivity"), 0).exported);
    }
}
