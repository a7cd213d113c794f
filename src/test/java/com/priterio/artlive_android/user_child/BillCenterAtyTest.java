/*
 * Checks the bill list screen against the test API server: the top-up bills shown on entry, the
 * spending tab's request and rows, and the empty and failed states. Each case saves a user id with
 * HttpHelp.saveId, and the server's answer for that id decides the path the screen takes: 141 has
 * bills, 142 none and 143 a failure. Rows are read through CenterTests.rows, which joins a row's
 * visible texts with "|".
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.user_child.CenterTests.rows;
import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BillCenterAtyTest {
    /**
     * Set fresh before each test from AppHarness.api(); the tests queue answers on it and check
     * what the screen sent.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /** The bill link of the top-up screen shows the top-ups first; the spending tab asks for type 2 and shows those bills. */
    @Test
    public void showsTopUpsThenSpending() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        // Reached from the recharge screen's bill link rather than built directly, so the way into
        // the bill screen is covered too.
        click(Robolectric.buildActivity(RechargeCenterAty.class).setup().get(), R.id.recharge_center_aty_bill);
        BillCenterAty bills = AppHarness.startNext(BillCenterAty.class);
        final RecyclerView list = bills.findViewById(R.id.bill_center_aty_recyclerview);

        AppHarness.waitFor(() -> rows(list).size() == 2);
        // The row text doubles as the failure message; the field between description and amount
        // may be any non-empty text, so only source, description and amount are fixed.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("支付宝充值\\|充值100金豆\\|.+\\|100"));
        assertTrue(rows(list).get(1).startsWith("微信充值|充值50金豆|"));

        click(bills, R.id.bill_center_aty_xiaofei_group);
        AppHarness.waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("购买直播课|素描基础|"));
        // Confirms the spending tab's request to the bill path carried type 2.
        assertTrue(sent(api, "/v1/m/record/bill", "type", "2"));
    }

    /** An empty answer shows the empty view; a failed one the retry view, whose button asks again. */
    @Test
    public void emptyAndFailedLoadsShowTheirViews() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "142");
        BillCenterAty empty = Robolectric.buildActivity(BillCenterAty.class).setup().get();
        final View emptyView = empty.findViewById(R.id.bill_center_aty_recyclerview_empty);
        AppHarness.waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.bill_center_aty_recyclerview).getVisibility());

        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "143");
        BillCenterAty failed = Robolectric.buildActivity(BillCenterAty.class).setup().get();
        final View faultView = failed.findViewById(R.id.bill_center_aty_recyclerview_fault);
        AppHarness.waitFor(() -> faultView.getVisibility() == View.VISIBLE);

        // Queued ahead of the failure for user 143, so the retry gets a one-row list instead of
        // failing again.
        api.answerFirst("/v1/m/record/bill", "{\"loginUserId\": \"143\"}", "{\"code\": 0, \"data\": {\"list\": ["
                + "{\"source\": \"补发\", \"createDate\": \"2017-06-06 10:00:00\", \"totalAmount\": \"5\", \"giverText\": \"重试成功\"}]}}");
        click(failed, R.id.bill_center_aty_recyclerview_fault_btn);
        // Checked straight after the click, before the new answer is shown: the retry hides the
        // failure view at once.
        assertEquals(View.GONE, faultView.getVisibility());
        final RecyclerView list = failed.findViewById(R.id.bill_center_aty_recyclerview);
        AppHarness.waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("补发|重试成功|"));
    }
}
