package com.priterio.artlive_android.utils;

import static com.priterio.artlive_android.pay.OrdersTests.popup;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.detail.jubao.JubaoActivity;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.OrdersTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import apiserver.ApiServer;

/** The work sheet (share + delete or report) and the peep pay sheet, opened from a work's detail. */
@RunWith(RobolectricTestRunner.class)
public class AlertBottomTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    @After
    public void tearDown() {
        PayTask.setAnswer(null);
    }

    private WokDetailAty openWork(String userId, int workId) throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WokDetailAty.class).putExtra("work_id", workId);
        final WokDetailAty work = Robolectric.buildActivity(WokDetailAty.class, intent).setup().get();
        AppHarness.waitFor(() -> text(work, R.id.wok_detail_aty_studentname).length() > 0);
        return work;
    }

    private static String sheetAction() {
        return ((TextView) popup().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao_tv)).getText().toString();
    }

    @Test
    public void someoneElsesWorkCanBeReportedAndOnesOwnNot() throws Exception {
        WokDetailAty other = openWork("7", 7);
        other.findViewById(R.id.wok_detail_aty_more).performClick();
        assertEquals("举报", sheetAction());
        popup().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao).performClick();
        AppHarness.startNext(JubaoActivity.class);
        popup().findViewById(R.id.alert_wok_valuable_bottom_cancle).performClick();
        assertNull(popup());

        WokDetailAty own = openWork("102", 7);
        own.findViewById(R.id.wok_detail_aty_more).performClick();
        assertEquals("删除", sheetAction());
        popup().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao).performClick();
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void paidPeepReopensTheWork() throws Exception {
        WokDetailAty work = openWork("7", 7);
        work.findViewById(R.id.wok_detail_aty_peep).performClick();
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(() -> OrdersTests.started() != null);
        assertEquals("P0007", api.lastRequest("/v1/m/alipay/params").get("orderNo"));
        assertEquals("7", api.lastRequest("/v1/m/order/save/homewok/peep").get("id"));
        assertEquals(7, AppHarness.startNext(WokDetailAty.class).getIntent().getIntExtra("work_id", 0));
    }
}
