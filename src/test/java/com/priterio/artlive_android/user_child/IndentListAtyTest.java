/*
 * Tests the order list screen: the status each tab sends, how order rows are shown and which
 * screen each part opens, the empty and failure views, and paging. open saves the user id and
 * starts the screen on a tab given through the "source_key" extra; rows come from OrdersTests.row
 * and their fields from text. The server answers by user id: 7 has three orders, 19 gets a
 * failure, and 21 a full first page and a failed second.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.pay.OrdersTests.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.MyIndentDetail;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class IndentListAtyTest {
    /**
     * Path of the order list request; tests read its last sent parameters and queue answers on it.
     */
    private static final String ORDERS = "/v1/m/user/my/orders";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /**
     * The id must be saved before building, since the load started on setup sends it as
     * loginUserId.
     */
    private IndentListAty open(String userId, int tab) {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndentListAty.class).putExtra("source_key", tab);
        return Robolectric.buildActivity(IndentListAty.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items rather than laid-out rows, so rows off screen and the footer count too.
     */
    private static void waitForRows(final RecyclerView list, final int count) throws Exception {
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= count);
    }

    @Test
    public void ordersListOpensDetailCourseAndCheckout() throws Exception {
        IndentListAty orders = open("7", IndentListAty.ALL_SORT);
        RecyclerView list = orders.findViewById(R.id.indentlist_aty_recycler);
        waitForRows(list, 3);
        Map<String, String> sent = api.lastRequest(ORDERS);
        assertEquals("7", sent.get("loginUserId"));
        // The all tab sends status -1 and starts at page 1.
        assertEquals("-1", sent.get("status"));
        assertEquals("1", sent.get("page"));
        View unpaid = row(list, 0);
        assertEquals("色彩体验课", text(unpaid, R.id.indent_aty_listitem_title));
        assertEquals("体验开播 : ", text(unpaid, R.id.indent_aty_listitem_starttype));
        assertEquals("￥99.0", text(unpaid, R.id.indent_aty_listitem_price));
        assertEquals("待付款", text(unpaid, R.id.indent_aty_listitem_type));
        assertEquals("待使用", text(row(list, 1), R.id.indent_aty_listitem_type));
        // Only the unpaid order shows the pay button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.indent_aty_listitem_fukuanbtn).getVisibility());

        unpaid.findViewById(R.id.indent_aty_listitem_fukuanbtn).performClick();
        // Each click is checked through the intent it started, read before the next click starts
        // another.
        Intent pay = AppHarness.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("C0001", pay.getStringExtra("order_no"));
        unpaid.findViewById(R.id.indent_aty_listitem_course_title).performClick();
        Intent notice = AppHarness.nextStarted();
        assertEquals(NoticeDetailAty.class.getName(), notice.getComponent().getClassName());
        assertEquals(1, notice.getIntExtra("notice_id", 0));
        row(list, 1).findViewById(R.id.indent_aty_listitem_course_title).performClick();
        Intent live = AppHarness.nextStarted();
        assertEquals(MasterLiveDetailAty.class.getName(), live.getComponent().getClassName());
        assertEquals(5, live.getIntExtra("live_id", 0));
        unpaid.findViewById(R.id.indent_aty_listitem_img).performClick();
        Intent detail = AppHarness.nextStarted();
        assertEquals(MyIndentDetail.class.getName(), detail.getComponent().getClassName());
        // The image opens the order detail with the order's own id, 11, not the course id 1 that
        // the title opened.
        assertEquals(11, detail.getIntExtra("live_id", 0));
        assertEquals("体验", detail.getStringExtra("sort_type"));
    }

    @Test
    public void tabsFilterByStatusAndAnEmptyTabShowsTheEmptyView() throws Exception {
        IndentListAty orders = open("7", IndentListAty.DAIFUKUAN_SORT);
        RecyclerView list = orders.findViewById(R.id.indentlist_aty_recycler);
        waitForRows(list, 1);
        // The unpaid tab sends status 0; the level4 tab then sends 4, for which user 7 has no
        // orders.
        assertEquals("0", api.lastRequest(ORDERS).get("status"));
        orders.findViewById(R.id.indentlist_aty_level4).performClick();
        AppHarness.waitFor(() -> orders.findViewById(R.id.indentlist_aty_recyclerview_empty).getVisibility() == View.VISIBLE);
        assertEquals("4", api.lastRequest(ORDERS).get("status"));
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Switching tabs while the last tab's list is still on its way shows the new tab's orders only. */
    @Test
    public void tabSwitchDropsTheOldTabsAnswer() throws Exception {
        IndentListAty orders = open("7", IndentListAty.ALL_SORT);
        RecyclerView list = orders.findViewById(R.id.indentlist_aty_recycler);
        waitForRows(list, 3);
        // Two tab clicks in a row: the level2 answer can come after level3 has been asked for, and
        // must not be shown.
        orders.findViewById(R.id.indentlist_aty_level2).performClick();
        orders.findViewById(R.id.indentlist_aty_level3).performClick();
        waitForRows(list, 1);
        // The pause gives a late level2 answer time to arrive, so it would already be in the list
        // by the check if it were not dropped.
        Thread.sleep(300);
        AppHarness.waitFor(() -> true);
        assertEquals("素描直播课", text(row(list, 0), R.id.indent_aty_listitem_title));
        assertEquals(2, list.getAdapter().getItemCount()); // the order and the "no more" footer
    }

    /** A failed next page shows the footer's failure, not an endless loading row. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void failedNextPageShowsTheFooterFailure() throws Exception {
        // Page 2 gets a bare array, which the screen does not take as a list; page 1 gets ten
        // rows, and the tall screen from the config lays them all out so the list reaches its end
        // and asks for page 2.
        api.answerFirst(ORDERS, "{\"loginUserId\": \"21\", \"page\": \"2\"}", "[]");
        api.answerFirst(ORDERS, "{\"loginUserId\": \"21\", \"page\": \"1\"}", CenterTests.fullPage());
        RecyclerView list = open("21", IndentListAty.ALL_SORT).findViewById(R.id.indentlist_aty_recycler);
        AppHarness.waitFor(() -> CenterTests.rows(list).contains("加载失败，点击重试"));
    }

    @Test
    public void loadFailureOffersARetry() throws Exception {
        // An answer with no code and a string for data makes the first load fail for user 19.
        api.answerFirst(ORDERS, "{\"loginUserId\":\"19\"}", "{\"data\":\"none\"}");
        IndentListAty orders = open("19", IndentListAty.ALL_SORT);
        View fault = orders.findViewById(R.id.indentlist_aty_recyclerview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        // Switched to user 7 before the retry, so the retry must read the saved id again to get
        // three orders.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "7");
        orders.findViewById(R.id.indentlist_aty_recyclerview_fault_btn).performClick();
        waitForRows((RecyclerView) orders.findViewById(R.id.indentlist_aty_recycler), 3);
        assertEquals(View.GONE, fault.getVisibility());
    }
}
