/*
 * Robolectric tests of the checkout screen PayActivity. It loads an order by the order_no extra,
 * shows price, countdown and title, and pays through Alipay or WeChat once a channel is chosen.
 * Each test opens the screen through open(), clicks the channel and pay buttons, and checks the
 * requests the ApiServer recorded, whether the screen finishes and which activity starts next.
 * PayTask.setAnswer decides what the Alipay SDK returns and is reset after every test so one
 * answer cannot leak into the next. Refused answers are primed per order number, which is why each
 * test uses its own.
 */
package com.priterio.artlive_android.pay;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    @After
    public void tearDown() {
        PayTask.setAnswer(null);
    }

    /**
     * Builds the screen with price 99.0 and the given order number, then waits until the price
     * text is filled, taken as the sign that the order info answer has been shown.
     */
    private PayActivity open(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("price", 99.0).putExtra("order_no", orderNo);
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        AppHarness.waitFor(() -> text(pay, R.id.pay_activity_price).length() > 0);
        return pay;
    }

    @Test
    public void checkoutShowsOrderAndPaysWithAlipay() throws Exception {
        PayActivity pay = open("C0001");
        assertEquals("C0001", api.lastRequest("/v1/m/order/info").get("orderNo"));
        // The label and the button format the same price differently: "¥ :99.0" against "¥ 99.0".
        assertEquals("¥ :99.0", text(pay, R.id.pay_activity_price));
        assertEquals("¥ 99.0", text(pay, R.id.pay_activity_btn_price));
        // The countdown starts at 30:00 and may already have ticked when it is read, so any 29:5x
        // also passes.
        assertTrue(text(pay, R.id.pay_activity_show_time).matches("00:(30:00|29:5\\d)"));
        assertEquals("暑期集训营报名中", text(pay, R.id.pay_activity_title));

        click(pay, R.id.pay_activity_alipay_group);
        assertTrue(pay.findViewById(R.id.pay_activity_alipay_select).isActivated());
        assertFalse(pay.findViewById(R.id.pay_activity_weixin_select).isActivated());
        // resultStatus 9000 counts as paid: the screen finishes, and the next started activity
        // must be PaySucceedActivity.
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        click(pay, R.id.pay_activity_paybtn);
        AppHarness.waitFor(pay::isFinishing);
        assertEquals("C0001", api.lastRequest("/v1/m/alipay/params").get("orderNo"));
        AppHarness.startNext(PaySucceedActivity.class);
    }

    @Test
    public void payWithoutChannelDoesNothingCancelStaysFailureOpensFaultScreen() throws Exception {
        final PayActivity pay = open("C0002");
        // With no channel selected, the pay button sends nothing. An earlier request for another
        // order may already be recorded, so only the order number shows that nothing went out for
        // C0002.
        click(pay, R.id.pay_activity_paybtn);
        Map<String, String> last = api.lastRequest("/v1/m/alipay/params");
        assertTrue(last == null || !"C0002".equals(last.get("orderNo")));

        click(pay, R.id.pay_activity_alipay_group);
        click(pay, R.id.pay_activity_paybtn);
        // No PayTask answer is set, so the payment does not succeed. The button comes back
        // enabled, and after settling the screen is still open and nothing has started.
        AppHarness.waitFor(() -> pay.findViewById(R.id.pay_activity_paybtn).isEnabled());
        OrdersTests.settle();
        assertFalse(pay.isFinishing());
        assertNull(AppHarness.nextStarted());

        // resultStatus 4000 counts as failure: the screen finishes and PayFaultActivity starts
        // with the same order_no.
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "4000"));
        click(pay, R.id.pay_activity_paybtn);
        AppHarness.waitFor(pay::isFinishing);
        PayFaultActivity fault = AppHarness.startNext(PayFaultActivity.class);
        assertEquals("C0002", fault.getIntent().getStringExtra("order_no"));
    }

    @Test
    public void weChatSendsTheRequestAndLeavesTheResultToTheCallback() throws Exception {
        PayActivity pay = open("C0003");
        click(pay, R.id.pay_activity_weixin_group);
        click(pay, R.id.pay_activity_paybtn);
        AppHarness.waitFor(pay::isFinishing);
        assertEquals("C0003", api.lastRequest("/v1/m/wechat/initPayParam").get("orderNo"));
        assertEquals("C0003", ((ArtliveApp) RuntimeEnvironment.getApplication()).getOrderNo());
    }

    @Test
    public void expiredOrderCannotBePaid() throws Exception {
        // Order C0009 is answered as expired, so the countdown reads 00:00:00 and paying stays
        // disabled.
        PayActivity pay = open("C0009");
        assertEquals("00:00:00", text(pay, R.id.pay_activity_show_time));
        assertFalse(pay.findViewById(R.id.pay_activity_paybtn).isEnabled());
    }

    @Test
    public void payParamsRefusedShowsError() throws Exception {
        // Primes /v1/m/alipay/params to answer code 1 for order C0008 only. The screen must show
        // the network error dialog and enable the pay button again so the user can retry.
        api.answerFirst("/v1/m/alipay/params", "{\"orderNo\":\"C0008\"}", "{\"code\":1}");
        final PayActivity pay = open("C0008");
        click(pay, R.id.pay_activity_alipay_group);
        click(pay, R.id.pay_activity_paybtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("支付异常|请检查网络重试", dialog());
        assertTrue(pay.findViewById(R.id.pay_activity_paybtn).isEnabled());
    }

    @Test
    public void answersWithoutDataShowTheErrorInsteadOfCrashing() throws Exception {
        // Order info answered with code 1 and no data. The screen is built without waiting for a
        // price because none arrives, and this half passes by not throwing while the answer is
        // handled.
        api.answerFirst("/v1/m/order/info", "{\"orderNo\":\"C0007\"}", "{\"code\":1}");
        Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("order_no", "C0007")).setup();
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/order/info") != null);
        // Settling makes sure the refused answer was processed before the second screen opens.
        OrdersTests.settle();

        // Same check for the WeChat parameters: the error dialog shows and the screen stays open.
        api.answerFirst("/v1/m/wechat/initPayParam", "{\"orderNo\":\"C0006\"}", "{\"code\":1}");
        PayActivity pay = open("C0006");
        click(pay, R.id.pay_activity_weixin_group);
        click(pay, R.id.pay_activity_paybtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("支付异常|请检查网络重试", dialog());
        assertFalse(pay.isFinishing());
    }
}
