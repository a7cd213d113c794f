/*
 * Checks the notice tab of HomeFragmentAty. The first load asks the fake API for upcoming classes
 * from today on page 1, rows show title and time, and a row click opens its notice detail. An
 * empty answer or a failed answer swaps in the empty view or the retry view. Canned answers are
 * registered with answerFirst before the activity is built, and the saved login id picks which
 * answer the next load receives.
 */
package com.priterio.artlive_android.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeNoticeFragmentTest {

    /**
     * Tapping the tab is what starts the notice fragment's first request, so callers must register
     * answers and save ids before calling this.
     */
    private static HomeFragmentAty openNoticeTab() throws Exception {
        HomeFragmentAty home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        home.findViewById(R.id.home_tab_notice).performClick();
        return home;
    }

    @Test
    public void upcomingClassesFromTodayAndARowOpensItsDetail() throws Exception {
        ApiServer api = AppHarness.api();
        HomeFragmentAty home = openNoticeTab();
        RecyclerView list = home.findViewById(R.id.home_notice_fragment_recyclerview);
        AppHarness.waitFor(() -> list.getChildCount() >= 2
                && "美术体验课".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.home_notice_listitem_title)).getText()));
        // Compared against today's date in yyyy-MM-dd, the request must start from the current day
        // and ask for the first page.
        Map<String, String> sent = api.lastRequest("/v1/m/forthcoming/home");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), sent.get("startDate"));
        assertEquals("1", sent.get("page"));
        assertEquals("2017-06-10 14:00",
                ((TextView) list.getChildAt(0).findViewById(R.id.home_notice_listitem_time)).getText().toString());

        // Clicking the second row must pass that row's own notice id 502, not the first row's.
        list.getChildAt(1).performClick();
        Intent detail = AppHarness.nextStarted();
        assertEquals(NoticeDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(502, detail.getIntExtra("notice_id", 0));
    }

    @Test
    public void emptyAnswerShowsTheEmptyViewAndAFailureTheRetry() throws Exception {
        ApiServer api = AppHarness.api();
        // User 98 gets a success with an empty list; user 99 gets a bare array instead of the
        // code/data object, which the fragment treats as a failure.
        api.answerFirst("/v1/m/forthcoming/home", "{\"loginUserId\": \"98\"}", "{\"code\": 0, \"data\": {\"list\": []}}");
        api.answerFirst("/v1/m/forthcoming/home", "{\"loginUserId\": \"99\"}", "[]");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "98");
        HomeFragmentAty home = openNoticeTab();
        View empty = home.findViewById(R.id.home_notice_fragment_recyclerview_empty);
        AppHarness.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.home_notice_fragment_recyclerview).getVisibility());

        HttpHelp.saveId(home, "99");
        // Tapping the tab again reloads with id 99, so the empty state turns into the fault view.
        home.findViewById(R.id.home_tab_notice).performClick();
        View fault = home.findViewById(R.id.home_notice_fragment_recyclerview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);

        // retry as a user whose list loads
        HttpHelp.saveId(home, "5");
        home.findViewById(R.id.home_notice_fragment_recyclerview_fault_btn).performClick();
        RecyclerView list = home.findViewById(R.id.home_notice_fragment_recyclerview);
        // This is checked right after the click, before any answer arrives, so the retry hides the
        // fault view at once.
        assertEquals(View.GONE, fault.getVisibility());
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
