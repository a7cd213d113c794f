/*
 * Exercises the valuable tab of HomeFragmentAty and its two choice adapters. Chips either pick a
 * sort order or a content category; each pick clears the list and reloads it through the paging
 * endpoint with contentType and sortord. Rows open their post, and favourite, praise and publish
 * lead to login until an id is saved. Answers arrive asynchronously, so the tests wait on list and
 * chip counts and then check the last request recorded for each endpoint. The last test calls the
 * adapters directly and reuses row views, to show that the check mark follows the selection and
 * not the recycled view.
 */
package com.priterio.artlive_android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.LoadMoreListView;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.home.adapter.ValuableContentMultipleChoiceAdapter;
import com.priterio.artlive_android.home.adapter.ValuableSingleSortAdapter;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishRedactValuableDetail;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeValuableFragmentTest {

    private static HomeFragmentAty openValuableTab() throws Exception {
        HomeFragmentAty home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        home.findViewById(R.id.home_tab_valuable).performClick();
        return home;
    }

    /**
     * A child index equals the adapter position only while the chip row is laid out from its first
     * item.
     */
    private static CheckedTextView chip(RecyclerView chips, int position) {
        return chips.getChildAt(position).findViewById(R.id.valuable_single_sort_item_name);
    }

    @Test
    public void chipsPickSortOrCategoryAndRowsOpenTheirPost() throws Exception {
        ApiServer api = AppHarness.api();
        HomeFragmentAty home = openValuableTab();
        ListView list = home.findViewById(R.id.home_valuable_fragment_listview);
        RecyclerView chips = home.findViewById(R.id.homne_valuable_sort_recyclerview);
        // The first load goes to /v1/m/artcircle/home with an empty contentType and sortord 0;
        // later reloads go to the /paging endpoint.
        AppHarness.waitFor(() -> list.getCount() == 2 && chips.getChildCount() >= 4);
        Map<String, String> first = api.lastRequest("/v1/m/artcircle/home");
        assertEquals("", first.get("contentType"));
        assertEquals("0", first.get("sortord"));
        assertEquals(5, chips.getAdapter().getItemCount());
        assertEquals("智能筛选", chip(chips, 0).getText().toString());
        assertEquals("经验分享", chip(chips, 3).getText().toString());
        assertTrue(chip(chips, 0).isChecked());

        // one of the six named categories: its name with sortord 0
        chip(chips, 3).performClick();
        // The list is emptied on the click itself, before the paging answer arrives.
        assertEquals(0, list.getCount());
        AppHarness.waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        Map<String, String> sent = api.lastRequest("/v1/m/artcircle/home/paging");
        assertEquals("经验分享", sent.get("contentType"));
        assertEquals("0", sent.get("sortord"));
        // Chip checks redraw asynchronously, so the test waits until the picked chip is checked
        // and the default chip is not.
        AppHarness.waitFor(() -> chip(chips, 3).isChecked() && !chip(chips, 0).isChecked());
        assertEquals("我的集训经验",
                ((TextView) list.getChildAt(0).findViewById(R.id.home_valuable_listitem_title)).getText().toString());

        // another category: sortord -1, nothing there
        chip(chips, 4).performClick();
        // The empty answer for 美术 shows the empty view instead of rows.
        AppHarness.waitFor(() -> home.findViewById(R.id.home_valuable_fragment_listview_empty).getVisibility() == View.VISIBLE);
        assertEquals("美术", api.lastRequest("/v1/m/artcircle/home/paging").get("contentType"));
        assertEquals("-1", api.lastRequest("/v1/m/artcircle/home/paging").get("sortord"));

        // a sort chip: its id, no category
        chip(chips, 1).performClick();
        AppHarness.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2);
        assertEquals("", api.lastRequest("/v1/m/artcircle/home/paging").get("contentType"));
        assertEquals("1", api.lastRequest("/v1/m/artcircle/home/paging").get("sortord"));

        // This clicks position 1 with id 1; the intent must carry that row's artcircle_id, 402.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = AppHarness.nextStarted();
        assertEquals(ValuableDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(402, detail.getIntExtra("artcircle_id", 0));
    }

    @Test
    public void praiseFavouriteAndPublishNeedALogin() throws Exception {
        ApiServer api = AppHarness.api();
        HomeFragmentAty home = openValuableTab();
        ListView list = home.findViewById(R.id.home_valuable_fragment_listview);
        AppHarness.waitFor(() -> list.getChildCount() == 2);
        // With no saved id, the favourite click starts login and leaves the box unchecked.
        CheckBox favorite = list.getChildAt(0).findViewById(R.id.home_valuable_listitem_favorite);
        favorite.performClick();
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertFalse(favorite.isChecked());
        home.findViewById(R.id.home_valuable_fragment_pushvaluable).performClick();
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        // After id 5 is saved, the same views act directly: the favourite is checked at once and a
        // favorite request of type 艺考圈作品 is sent.
        HttpHelp.saveId(home, "5");
        favorite.performClick();
        assertTrue(favorite.isChecked());
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/favorite") != null);
        assertEquals("艺考圈作品", api.lastRequest("/v1/m/user/favorite").get("type"));
        CheckBox praise = list.getChildAt(1).findViewById(R.id.home_valuable_listitem_praise);
        // Row 1 arrives already praised from the fixture, so clicking it unchecks the box and
        // sends praise/cancel; the request's userId is 32, not the saved login id 5.
        assertTrue(praise.isChecked());
        praise.performClick();
        assertFalse(praise.isChecked());
        // The wait requires the cancel request for post 402 in particular, not just any cancel
        // request.
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/praise/cancel") != null
                && "402".equals(api.lastRequest("/v1/m/user/praise/cancel").get("id")));
        Map<String, String> sent = api.lastRequest("/v1/m/user/praise/cancel");
        assertEquals("32", sent.get("userId"));
        assertEquals("艺考圈作品", sent.get("type"));
        home.findViewById(R.id.home_valuable_fragment_pushvaluable).performClick();
        assertEquals(PublishRedactValuableDetail.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedFirstLoadShowsTheRetryWhichLoadsAgain() throws Exception {
        ApiServer api = AppHarness.api();
        // The bare array answered to user 99 is taken as a failed first load.
        api.answerFirst("/v1/m/artcircle/home", "{\"loginUserId\": \"99\"}", "[]");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "99");
        HomeFragmentAty home = openValuableTab();
        View fault = home.findViewById(R.id.home_valuable_fragment_listview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        HttpHelp.saveId(home, "5");
        home.findViewById(R.id.home_valuable_fragment_listview_fault_btn).performClick();
        // The retry hides the fault view at once and reloads as user 5.
        assertEquals(View.GONE, fault.getVisibility());
        ListView list = home.findViewById(R.id.home_valuable_fragment_listview);
        AppHarness.waitFor(() -> list.getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void reachingTheBottomDuringTheFirstLoadAsksForNoNextPage() throws Exception {
        ApiServer api = AppHarness.api();
        // User 98's first page succeeds with an empty artcircle list.
        api.answerFirst("/v1/m/artcircle/home", "{\"loginUserId\": \"98\"}", "{\"code\": 0, \"data\": {\"artcircleList\": {\"list\": []}}}");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "98");
        HomeFragmentAty home = openValuableTab();
        LoadMoreListView list = home.findViewById(R.id.home_valuable_fragment_listview);
        ((LoadMoreListView.OnLoadMore) ReflectionHelpers.getField(list, "onLoadMore")).loadMore();
        AppHarness.waitFor(() -> home.findViewById(R.id.home_valuable_fragment_listview_empty).getVisibility() == View.VISIBLE);
        assertNull(api.lastRequest("/v1/m/artcircle/home/paging"));
    }

    /**
     * Both adapters use the same name view id, so this reads the check state of a row from either
     * adapter.
     */
    private static boolean checked(View row) {
        return ((CheckedTextView) row.findViewById(R.id.valuable_sort_mulchoice_item_name)).isChecked();
    }

    @Test
    public void choiceRowsDrawTheirCheckFromTheSelection() {
        List<String> names = Arrays.asList("素描", "色彩", "速写");
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        final List<String> picked = new ArrayList<>();
        // The callback receives the current selection; the test copies it so it can be checked
        // after the clicks.
        ValuableSingleSortAdapter single = new ValuableSingleSortAdapter(RuntimeEnvironment.getApplication(), names,
                selects -> { picked.clear(); picked.addAll(selects); });
        View first = single.getView(0, null, parent);
        first.performClick();
        // Clicking row 1 after row 0 replaces the selection, so picked ends as just 色彩.
        single.getView(1, null, parent).performClick();
        assertEquals(Arrays.asList("色彩"), picked);
        // the first row's view, recycled for row 0 and then for row 2
        assertFalse(checked(single.getView(0, first, parent)));
        assertFalse(checked(single.getView(2, first, parent)));
        assertTrue(checked(single.getView(1, first, parent)));

        // The listener is null here; the click below still updates the selection.
        ValuableContentMultipleChoiceAdapter multi = new ValuableContentMultipleChoiceAdapter(RuntimeEnvironment.getApplication(), names, null);
        View row = multi.getView(0, null, parent);
        row.performClick();
        // After row 0 is selected, reusing its view for row 1 draws it unchecked with the image
        // hidden, and binding it back to row 0 checks it again.
        assertFalse(checked(multi.getView(1, row, parent)));
        assertEquals(View.GONE, row.findViewById(R.id.valuable_sort_mulchoice_item_img).getVisibility());
        assertTrue(checked(multi.getView(0, row, parent)));
    }
}
