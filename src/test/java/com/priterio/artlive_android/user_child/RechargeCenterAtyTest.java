/*
 * Tests the top-up screen: the option list, ordering a picked option through the two payment
 * routes, and a failed list with retry. open builds the screen and waits until the list has items
 * or the failure view shows, then returns the list. The payment result is set through the static
 * PayTask.setAnswer. OrdersTests supplies the payment popup, the rows and the record of started
 * screens.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.pay.OrdersTests.popup;
import static com.priterio.artlive_android.pay.OrdersTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.OrdersTests;
import com.priterio.artlive_android.pay.PayFaultActivity;
import com.priterio.artlive_android.user_ui.LoginAty;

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
public class RechargeCenterAtyTest {
    private static final String LIST = "/v1/m/recharge/list";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    @After
    public void tearDown() {
        // Cleared after each test because the answer is set through a static call and would
        // otherwise reach later tests.
        PayTask.setAnswer(null);
    }

    private RecyclerView open() throws Exception {
        RechargeCenterAty recharge = Robolectric.buildActivity(RechargeCenterAty.class).setup().get();
        final RecyclerView list = recharge.findViewById(R.id.recharge_center_aty_recyclerview);
        // Waits for either outcome so the same helper serves the failure test; the caller asserts
        // which one happened.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() > 0
                || recharge.findViewById(R.id.recharge_center_aty_recyclerview_fault).getVisibility() == View.VISIBLE);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedOptionIsOrderedAndAFailedAlipayPaymentShowsTheFailure() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "7");
        RecyclerView list = open();
        // User 7 sees three options; the second is 300 for a price of 30.0.
        assertEquals(3, list.getAdapter().getItemCount());
        View option = row(list, 1);
        assertEquals("300", text(option, R.id.recharge_center_listitem_amount));
        assertEquals("¥ 30.0", text(option, R.id.recharge_center_listitem_price));

        option.performClick();
        // Set after the option click and before the pay choice, so the payment started by that
        // choice gets status 4000.
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "4000"));
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(() -> OrdersTests.started() != null);
        // The order request carries the buyer id and the picked option's price and amount, as
        // strings.
        Map<String, String> order = api.lastRequest("/v1/m/order/save/amount");
        assertEquals("7", order.get("buyerId"));
        assertEquals("30.0", order.get("price"));
        assertEquals("300", order.get("amount"));
        assertNull(popup());
        // The failure screen gets the order number returned by the order request.
        assertEquals("A0001", AppHarness.startNext(PayFaultActivity.class).getIntent().getStringExtra("order_no"));
    }

    @Test
    public void unpaidAlipayStaysAndWeChatHandsTheOrderToTheCallback() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "7");
        RecyclerView list = open();
        row(list, 0).performClick();
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(() -> popup() == null);
        // With no answer set, the payment neither succeeds nor fails, so no screen starts once
        // pending work settles.
        OrdersTests.settle();
        assertNull(AppHarness.nextStarted());

        row(list, 0).performClick();
        popup().findViewById(R.id.pop_window_pay_weixin_group).performClick();
        final ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        // The other route starts no screen here; it stores the order number on the application for
        // the payment callback.
        AppHarness.waitFor(() -> "A0001".equals(app.getOrderNo()));

        row(list, 0).performClick();
        // The popup's cancel button closes it.
        popup().findViewById(R.id.alert_wok_valuable_bottom_cancle).performClick();
        assertNull(popup());
    }

    @Test
    public void optionNeedsLogin() throws Exception {
        // Without a saved id the option click opens the login screen instead of the payment popup.
        row(open(), 0).performClick();
        assertNull(popup());
        AppHarness.startNext(LoginAty.class);
    }

    @Test
    public void listFailureOffersARetry() throws Exception {
        // The failure answer is queued for every list request, so the list stays hidden and the
        // fault view shows.
        api.answerFirst(LIST, "{}", "{\"data\":\"none\"}");
        RecyclerView list = open();
        RechargeCenterAty recharge = (RechargeCenterAty) list.getContext();
        assertEquals(View.GONE, list.getVisibility());
        // the failure answer stays first for the rest of this test: put the data file's options before it again
        api.answerFirst(LIST, "{}", "{\"code\":0,\"data\":[{\"amountAndroid\":60,\"priceAndroid\":6.0},"
                + "{\"amountAndroid\":300,\"priceAndroid\":30.0},{\"amountAndroid\":980,\"priceAndroid\":98.0}]}");
        recharge.findViewById(R.id.recharge_center_aty_recyclerview_fault_btn).performClick();
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
