/*
 * Tests MasterListAty, a teacher list whose three level tabs map to userType 2, 3 and 4. It also
 * provides helpers shared with LivingListAtyTest: text reads a bound row, tenRows builds a ten-row
 * answer, and nextPageFails scrolls to the footer and waits for its failure view. The tests cover
 * switching tabs with the underline and empty view, opening a teacher, a failed next page, and a
 * failed first page that is retried as another user.
 */
package com.priterio.artlive_android.list_ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MasterListAtyTest {

    /**
     * Throws a NullPointerException when no holder is bound at that position, so callers first
     * wait for findViewHolderForAdapterPosition to return one.
     */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesMastersByLevelAndOpensATeacher() throws Exception {
        ApiServer api = AppHarness.api();
        MasterListAty aty = Robolectric.buildActivity(MasterListAty.class).setup().get();
        final RecyclerView list = aty.findViewById(R.id.masterlist_recyclerview);

        // opens on the 大师 tab, listing 大师 (userType 4)
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The default tab sends userType 4; its underline shows while the level2 underline is
        // hidden.
        assertEquals("4", api.lastRequest("/v1/m/user/teacher/list").get("userType"));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.master_list_level3_line).getVisibility());
        assertEquals(View.INVISIBLE, aty.findViewById(R.id.master_list_level2_line).getVisibility());
        assertEquals("王大师", text(list, 0, R.id.masterlistaty_listview_item_name));
        assertEquals("李大师", text(list, 1, R.id.masterlistaty_listview_item_name));

        // 达人 has nobody: the empty view replaces the list
        aty.findViewById(R.id.master_list_level1).performClick();
        AppHarness.waitFor(() -> aty.findViewById(R.id.masterlist_recyclerview_empty).getVisibility() == View.VISIBLE);
        // level1 maps to userType 2, and its underline replaces the level3 one.
        assertEquals("2", api.lastRequest("/v1/m/user/teacher/list").get("userType"));
        assertEquals(View.INVISIBLE, aty.findViewById(R.id.master_list_level3_line).getVisibility());

        aty.findViewById(R.id.master_list_level2).performClick();
        AppHarness.waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        // level2 maps to userType 3; the wait includes list visibility because the empty view from
        // level1 had hidden the list.
        assertEquals("3", api.lastRequest("/v1/m/user/teacher/list").get("userType"));
        assertEquals("赵名师", text(list, 0, R.id.masterlistaty_listview_item_name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(MasterDetailAty.class.getName(), next.getComponent().getClassName());
        // teacher_id 9 is the id of the first level2 row.
        assertEquals(9, next.getIntExtra("teacher_id", 0));
    }

    /** An answer of ten rows, enough to keep load-more on. */
    static String tenRows() {
        // Puts a comma before every entry but the first. For example, i = 2 appends ,{"id": 2,
        // "realname": "师2", "title": "课2"}.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"realname\": \"师").append(i)
                    .append("\", \"title\": \"课").append(i).append("\"}");
        }
        return "{\"code\": 0, \"data\": {\"list\": [" + rows + "]}}";
    }

    /** Scrolls to the footer after the ten rows and waits for its load-failed view. */
    static void nextPageFails(RecyclerView list) throws Exception {
        // Advances AppHarness time by 100 so the first page settles. The expected 11 items are the
        // ten rows plus the footer.
        AppHarness.passTime(100);
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Bringing position 10, the footer, into view is what starts the next-page request.
        list.scrollToPosition(10);
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(10) != null && list.findViewHolderForAdapterPosition(10)
                .itemView.findViewById(R.id.recycle_view_footer_fail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedNextPageShowsTheFootersFailure() throws Exception {
        ApiServer api = AppHarness.api();
        // User 931 gets ten rows for page 1 and a bare array for page 2.
        api.answerFirst("/v1/m/user/teacher/list", "{\"loginUserId\": \"931\", \"page\": \"1\"}", tenRows());
        api.answerFirst("/v1/m/user/teacher/list", "{\"loginUserId\": \"931\", \"page\": \"2\"}", "[]");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "931");
        MasterListAty aty = Robolectric.buildActivity(MasterListAty.class).setup().get();
        nextPageFails(aty.findViewById(R.id.masterlist_recyclerview));
        assertEquals("2", api.lastRequest("/v1/m/user/teacher/list").get("page"));
    }

    @Test
    public void firstPageFailureShowsRetryThatReloads() throws Exception {
        ApiServer api = AppHarness.api();
        // A JSON string answer for user 901 makes the first page fail.
        api.answerFirst("/v1/m/user/teacher/list", "{\"loginUserId\": \"901\"}", "\"down\"");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "901");
        final MasterListAty failed = Robolectric.buildActivity(MasterListAty.class).setup().get();
        final RecyclerView list = failed.findViewById(R.id.masterlist_recyclerview);
        AppHarness.waitFor(() -> failed.findViewById(R.id.masterlist_recyclerview_fault).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // The id is switched to 902, which has no canned failure, before retrying; the last
        // assertion shows the retry uses the newly saved id.
        HttpHelp.saveId(failed, "902");
        failed.findViewById(R.id.masterlist_recyclerview_fault_btn).performClick();
        AppHarness.waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, failed.findViewById(R.id.masterlist_recyclerview_fault).getVisibility());
        assertEquals("902", api.lastRequest("/v1/m/user/teacher/list").get("loginUserId"));
    }
}
