/*
 * Covers the work tab of HomeFragmentAty. The feed first loads from /v1/m/homewok/home with
 * sortord 0. Each sort group reloads the feed with its own sortord and moves the underline, and
 * tapping the sort already chosen does nothing. Rows open the work detail, and both publish
 * entries lead to login until an id is saved. The second test walks through the empty state, the
 * failed state and the retry. started() pairs with each click to consume one started intent.
 */
package com.priterio.artlive_android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.list_ui.PublishSelectWokListAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishRedactWokDetail;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkFragmentTest {

    /**
     * Returns null instead of throwing when nothing was started, so the assertion reports the
     * missing screen.
     */
    private static String started() {
        Intent intent = AppHarness.nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static HomeFragmentAty openWorkTab() throws Exception {
        HomeFragmentAty home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        home.findViewById(R.id.home_tab_work).performClick();
        return home;
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.home_work_listitem_name)).getText().toString();
    }

    @Test
    public void sortTabsReloadTheFeedAndRowsAndPublishEntriesOpenTheirScreens() throws Exception {
        ApiServer api = AppHarness.api();
        HomeFragmentAty home = openWorkTab();
        ListView list = home.findViewById(R.id.home_work_fragment_listview);
        AppHarness.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2);
        assertEquals("小明", name(list, 0));
        assertEquals("0", api.lastRequest("/v1/m/homewok/home").get("sortord"));

        // The listen group is sortord 1; the list clears at once and then refills with the single
        // row for that sort.
        home.findViewById(R.id.home_work_fragment_listen_group).performClick();
        assertEquals(0, list.getCount());
        AppHarness.waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("小刚", name(list, 0));
        assertEquals("1", api.lastRequest("/v1/m/homewok/home").get("sortord"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_work_fragment_listen_line).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.home_work_fragment_capacity_line).getVisibility());
        // the sort already chosen does not reload
        home.findViewById(R.id.home_work_fragment_listen_group).performClick();
        // Still one row and no clearing, so no request was made.
        assertEquals(1, list.getCount());

        // The id of row 0, 313, is passed as work_id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = AppHarness.nextStarted();
        assertEquals(WokDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(313, detail.getIntExtra("work_id", 0));

        home.findViewById(R.id.home_work_fragment_publishwok_group).performClick();
        assertEquals(LoginAty.class.getName(), started());
        home.findViewById(R.id.home_work_fragment_publishaskwok_group).performClick();
        assertEquals(LoginAty.class.getName(), started());
        // Saving the id takes effect without rebuilding the activity: the next publish clicks open
        // the real screens.
        HttpHelp.saveId(home, "5");
        home.findViewById(R.id.home_work_fragment_publishwok_group).performClick();
        assertEquals(PublishSelectWokListAty.class.getName(), started());
        home.findViewById(R.id.home_work_fragment_publishaskwok_group).performClick();
        assertEquals(PublishRedactWokDetail.class.getName(), started());
    }

    @Test
    public void emptySortShowsTheEmptyViewAndAFailedFirstPageTheRetry() throws Exception {
        ApiServer api = AppHarness.api();
        // Only user 99 gets the failing answer, so the default user still loads two rows first.
        api.answerFirst("/v1/m/homewok/home", "{\"loginUserId\": \"99\"}", "[]");
        HomeFragmentAty home = openWorkTab();
        ListView list = home.findViewById(R.id.home_work_fragment_listview);
        AppHarness.waitFor(() -> list.getCount() == 2);
        // The comment sort has no rows in the fixture, so the empty view replaces the list.
        home.findViewById(R.id.home_work_fragment_comment_group).performClick();
        View empty = home.findViewById(R.id.home_work_fragment_listview_empty);
        AppHarness.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Saving 99 before switching to the capacity sort makes that first page fail.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "99");
        home.findViewById(R.id.home_work_fragment_capacity_group).performClick();
        View fault = home.findViewById(R.id.home_work_fragment_listview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // the retry button asks for the same page again
        HttpHelp.saveId(home, "5");
        home.findViewById(R.id.home_work_fragment_listview_fault_btn).performClick();
        assertEquals(View.GONE, fault.getVisibility());
        AppHarness.waitFor(() -> list.getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The retried request carries the id saved after the failure, which shows the retry reads
        // the id again.
        assertTrue(api.lastRequest("/v1/m/homewok/home").get("loginUserId").equals("5"));
    }
}
