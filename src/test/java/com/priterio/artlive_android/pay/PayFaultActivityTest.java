/*
 * Robolectric tests of PayFaultActivity, the screen shown after a failed payment, and of
 * PaySucceedActivity's order button. The fault screen retries Alipay for its order_no. A paid
 * retry turns the same screen into its success state, and destroying it then opens the work detail
 * for the work id stored on ArtliveApp, after which the app's work id and order number are reset.
 * open() returns the controller rather than the activity so tests can drive pause, stop and
 * destroy themselves and see what the screen does as it goes away.
 */
package com.priterio.artlive_android.pay;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.user_child.IndentListAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayFaultActivityTest {
    private ApiServer api;
    private ArtliveApp app;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        app = (ArtliveApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        PayTask.setAnswer(null);
    }

    private ActivityController<PayFaultActivity> open(String orderNo) {
        Intent intent = new Intent(app, PayFaultActivity.class).putExtra("order_no", orderNo);
        return Robolectric.buildActivity(PayFaultActivity.class, intent).setup();
    }

    @Test
    public void alipayRetryTurnsTheScreenToSuccessAndOpensTheWorkAfterwards() throws Exception {
        // The work id and order number are set on the app before the screen opens, since the
        // screen uses them later, when it is destroyed.
        app.setWork_id(5);
        app.setOrderNo("C0004");
        ActivityController<PayFaultActivity> controller = open("C0004");
        final PayFaultActivity fault = controller.get();
        assertEquals("支付失败", text(fault, R.id.pay_fault_aty_img_tv));
        assertEquals(View.VISIBLE, fault.findViewById(R.id.pay_fault_aty_repl_btn).getVisibility());

        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        click(fault, R.id.pay_fault_aty_repl_btn);
        // The retry answer arrives off the main thread, so the test waits for the label to change
        // instead of checking right after the click.
        AppHarness.waitFor(() -> "支付成功".equals(text(fault, R.id.pay_fault_aty_img_tv)));
        assertEquals("C0004", api.lastRequest("/v1/m/alipay/params").get("orderNo"));
        assertEquals(View.GONE, fault.findViewById(R.id.pay_fault_aty_repl_btn).getVisibility());
        assertEquals(View.VISIBLE, fault.findViewById(R.id.pay_fault_aty_lookorder_btn).getVisibility());

        // The work detail starts only when the screen is destroyed, not at success, so the rest of
        // the lifecycle is run before the next started activity is checked. It must carry work_id
        // 5, and the app's work id and order number are reset afterwards.
        controller.pause().stop().destroy();
        Intent work = AppHarness.nextStarted();
        assertEquals(WokDetailAty.class.getName(), work.getComponent().getClassName());
        assertEquals(5, work.getIntExtra("work_id", 0));
        assertEquals(0, app.getWork_id());
        assertEquals("", app.getOrderNo());
    }

    @Test
    public void unpaidRetryStaysFailedAndOrderButtonOpensAllOrders() throws Exception {
        app.setWork_id(5);
        ActivityController<PayFaultActivity> controller = open("C0005");
        final PayFaultActivity fault = controller.get();
        // No PayTask answer is set, so the retry does not pay. The test waits for the button to be
        // enabled again, settles, and the label still reads failure.
        click(fault, R.id.pay_fault_aty_repl_btn);
        AppHarness.waitFor(() -> fault.findViewById(R.id.pay_fault_aty_repl_btn).isEnabled());
        OrdersTests.settle();
        assertEquals("支付失败", text(fault, R.id.pay_fault_aty_img_tv));

        // The orders button finishes the screen and starts IndentListAty with source_key 0; the -1
        // default makes a missing extra fail the check.
        click(fault, R.id.pay_fault_aty_lookorder_btn);
        assertTrue(fault.isFinishing());
        assertEquals(0, AppHarness.startNext(IndentListAty.class).getIntent().getIntExtra("source_key", -1));
        // After the order list was opened, destroying the screen starts no work detail even though
        // work id 5 was set, and the work id is still reset.
        controller.pause().stop().destroy();
        assertEquals(null, AppHarness.nextStarted());
        assertEquals(0, app.getWork_id());
    }

    @Test
    public void retryRefusedShowsError() throws Exception {
        // The refusal is primed for order C0006 only, so other retries in the run still get
        // ordinary answers.
        api.answerFirst("/v1/m/alipay/params", "{\"orderNo\":\"C0006\"}", "{\"code\":1}");
        final PayFaultActivity fault = open("C0006").get();
        click(fault, R.id.pay_fault_aty_repl_btn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("支付异常|请检查网络重试", dialog());
    }

    @Test
    public void succeedScreenOpensAllOrders() {
        // Built without an intent, since the order button needs no extras.
        PaySucceedActivity succeed = Robolectric.buildActivity(PaySucceedActivity.class).setup().get();
        click(succeed, R.id.pay_succedd_aty_order);
        assertTrue(succeed.isFinishing());
        assertEquals(0, AppHarness.startNext(IndentListAty.class).getIntent().getIntExtra("source_key", -1));
    }
}
