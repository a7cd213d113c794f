/*
 * Robolectric tests for TeacheingIndentListAty, which shows a teacher's classes in one
 * RecyclerView and the submitted coaching works in a second one behind the level2 tab. Each test
 * saves a login id with HttpHelp and opens the activity through its static start method. It then
 * polls with AppHarness.waitFor until rows arrive from the ApiServer, and only then asserts row
 * texts, view visibility and the intents that clicks start. Rows are compared as pipe-joined texts
 * from CenterTests.rows. Each click is followed by AppHarness.nextStarted to read the intent it
 * started.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.user_child.CenterTests.rows;
import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.TeacherFudaoDetail;
import com.priterio.artlive_android.detail.TeacherJiaoXueDetail;
import com.priterio.artlive_android.livestreaming.LiveStreamlingAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishBuZhiZuoYeDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough to lay out every row
public class TeacheingIndentListAtyTest {
    /**
     * Server handle from AppHarness, fetched again before each test; the tests use it to read the
     * last request sent and to queue answers ahead of a load.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        // Every test runs as id 141 unless it saves another id before opening the activity.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
    }

    /**
     * Opens the list the way the app does. A bare Activity is built and set up so that start has a
     * context to launch from, and AppHarness.startNext then builds TeacheingIndentListAty from the
     * intent that start issued. In the second test, 2,1 lands on the classes tab and 4,1 on the
     * coaching tab.
     */
    private static TeacheingIndentListAty open(int sortord, int sortType) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TeacheingIndentListAty.start(home, sortord, sortType);
        return AppHarness.startNext(TeacheingIndentListAty.class);
    }

    /**
     * Target class of an explicit intent; an intent with no component makes getComponent return
     * null and the call throws.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** All my classes by status, with the action each status offers; the coaching tab lists submitted works. */
    @Test
    public void listsClassesAndCoachingOrders() throws Exception {
        // open(0, 0) shows the classes tab with every status, so the first load gives five rows.
        TeacheingIndentListAty bench = open(0, 0);
        final RecyclerView classes = bench.findViewById(R.id.teacheing_indentlist_aty_recycler);
        // The list fills from the server asynchronously, so asserting right after open would see
        // no rows.
        AppHarness.waitFor(() -> rows(classes).size() == 5);
        // matches takes a regex, so the pipe separators are escaped and .+ accepts any start time,
        // which the test does not pin down.
        assertTrue(rows(classes).get(0).matches("待直播课程\\|素描静物直播课\\|直播开播: \\|.+\\|￥30.0\\|开始直播"));
        assertTrue(rows(classes).get(1).startsWith("待布置作业|色彩构成|"));
        assertTrue(rows(classes).get(1).endsWith("|布置作业"));
        assertTrue(rows(classes).get(2).startsWith("已取消|速写入门|"));
        assertTrue(rows(classes).get(3).startsWith("已完成|头像写生|"));

        // The same livebtn id starts different screens depending on the row's status: live
        // streaming for the first row and homework publishing for the second.
        classes.getChildAt(0).findViewById(R.id.teacheing_indent_aty_listitem_livebtn).performClick();
        Intent live = AppHarness.nextStarted();
        assertEquals(LiveStreamlingAty.class.getName(), className(live));
        // getIntExtra defaults to 0, so a missing live_id fails this comparison instead of
        // passing.
        assertEquals(701, live.getIntExtra("live_id", 0));
        classes.getChildAt(1).findViewById(R.id.teacheing_indent_aty_listitem_livebtn).performClick();
        assertEquals(PublishBuZhiZuoYeDetail.class.getName(), className(AppHarness.nextStarted()));
        // The cancelled row is opened from its intro text and the completed one from its image, so
        // these other parts of a row are clickable too.
        classes.getChildAt(2).findViewById(R.id.teacheing_indent_aty_listitem_intro).performClick();
        assertEquals(703, AppHarness.nextStarted().getIntExtra("live_id", 0));
        classes.getChildAt(3).findViewById(R.id.teacheing_indent_aty_listitem_img).performClick();
        assertEquals(TeacherJiaoXueDetail.class.getName(), className(AppHarness.nextStarted()));

        // Switching tabs hides the classes list without removing it, so both RecyclerViews can
        // still be found and the GONE check below holds.
        click(bench, R.id.teacheing_indentlist_aty_level2);
        final RecyclerView works = bench.findViewById(R.id.teacheing_indentwoklist_aty_recycler);
        AppHarness.waitFor(() -> rows(works).size() == 4);
        assertEquals(View.GONE, classes.getVisibility());
        // Full row text of the first work: source class, status, student, message and price, in
        // that order.
        assertEquals("来自素描基础|待辅导作业|小画家|提交了作品，期待你的辅导。|10.0", rows(works).get(0));
        assertTrue(rows(works).get(1).endsWith("已完成|小同学|提交了作品，期待你的辅导。|15.0"));
        assertTrue(rows(works).get(2).contains("已过期"));
        // The whole work row takes the click and leads to the coaching detail.
        works.getChildAt(0).performClick();
        assertEquals(TeacherFudaoDetail.class.getName(), className(AppHarness.nextStarted()));
    }

    /** The My tab's buttons open the matching tab: 待直播 asks for live type 1, 待辅导 for answer type 1. */
    @Test
    public void startsOnTheRequestedTab() throws Exception {
        // open(2, 1) filters the classes to one status, so only two rows arrive.
        TeacheingIndentListAty waiting = open(2, 1);
        final RecyclerView classes = waiting.findViewById(R.id.teacheing_indentlist_aty_recycler);
        AppHarness.waitFor(() -> rows(classes).size() == 2);
        assertTrue(rows(classes).get(0).startsWith("待直播课程|素描静物直播课|"));

        // open(4, 1) skips the classes tab and loads the coaching list first; the request it sends
        // must carry type 1.
        TeacheingIndentListAty coaching = open(4, 1);
        final RecyclerView works = coaching.findViewById(R.id.teacheing_indentwoklist_aty_recycler);
        AppHarness.waitFor(() -> rows(works).size() == 2);
        assertTrue(sent(api, "/v1/m/user/my/allAnswer", "type", "1"));
        assertTrue(rows(works).get(0).startsWith("来自素描基础|待辅导作业|"));
    }

    /** No classes shows the empty view; a failed coaching list shows retry, which asks again. */
    @Test
    public void emptyAndFailedListsShowTheirViews() throws Exception {
        // Saved after setUp, so this test's lists come from id 142, whose class list is empty.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "142");
        TeacheingIndentListAty bench = open(0, 0);
        final View empty = bench.findViewById(R.id.teacheing_indentlist_aty_empty);
        AppHarness.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        click(bench, R.id.teacheing_indentlist_aty_level2);
        final View fault = bench.findViewById(R.id.teacheing_indentlist_aty_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        // Retry hides the fault view at once. The repeated failure then shows it again, which
        // proves that a second request was made.
        click(bench, R.id.teacheing_indentlist_aty_fault_btn);
        assertEquals(View.GONE, fault.getVisibility());
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
    }

    /** A failed next page of either list shows the footer's failure, not an endless loading row. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void failedNextPagesShowTheFooterFailure() throws Exception {
        // answerFirst queues answers for a path and request body. Page 1 gets a full page, so the
        // list asks for page 2, and page 2 gets a bare array. The taller screen in @Config lets
        // the footer be laid out so the next page is requested.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "151");
        for (String path : new String[]{"/v1/m/user/my/allLive", "/v1/m/user/my/allAnswer"}) {
            api.answerFirst(path, "{\"loginUserId\": \"151\", \"page\": \"2\"}", "[]");
            api.answerFirst(path, "{\"loginUserId\": \"151\", \"page\": \"1\"}", CenterTests.fullPage());
        }
        TeacheingIndentListAty bench = open(0, 0);
        final RecyclerView classes = bench.findViewById(R.id.teacheing_indentlist_aty_recycler);
        // Waits on the footer's retry text rather than on a row count, because after a failure the
        // footer row is counted among the rows.
        AppHarness.waitFor(() -> rows(classes).contains("加载失败，点击重试"));
        click(bench, R.id.teacheing_indentlist_aty_level2);
        final RecyclerView works = bench.findViewById(R.id.teacheing_indentwoklist_aty_recycler);
        AppHarness.waitFor(() -> rows(works).contains("加载失败，点击重试"));
    }
}
