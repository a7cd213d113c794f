/*
 * Exercises the search screen's two roles: live hints under the input box, and buttons that each
 * open one result screen per category. After each non-empty query the hint test waits on the
 * group's visibility or the adapter count. Clearing the box is checked without waiting, because
 * the list is hidden and emptied at once. The button test checks that every category screen and
 * the composite screen start with no extras and an empty list, so the typed text is never passed
 * along.
 */
package com.priterio.artlive_android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAtyTest {

    @Test
    public void typingShowsMatchingHintsAndHidesThemWhenNothingMatches() throws Exception {
        SearchAty search = Robolectric.buildActivity(SearchAty.class).setup().get();
        EditText input = search.findViewById(R.id.search_aty_auto_tv);
        final View group = search.findViewById(R.id.search_aty_auto_listview_group);
        final ListView hints = search.findViewById(R.id.search_aty_auto_listview);
        // Before any typing the hint group is hidden.
        assertEquals(View.GONE, group.getVisibility());

        input.setText("w");
        AppHarness.waitFor(() -> group.getVisibility() == View.VISIBLE);
        // "w" matches exactly one hint, "w你好".
        assertEquals(1, hints.getAdapter().getCount());
        assertEquals("w你好", hints.getAdapter().getItem(0));

        input.setText("你好");
        // The wait is on the count because the group is already visible from the previous query;
        // "你好" matches 20 hints.
        AppHarness.waitFor(() -> hints.getAdapter().getCount() == 20);

        // case-sensitive: "W" matches none of the lower-case entries
        input.setText("W");
        // This waits on GONE rather than on a count, since the group hides when nothing matches.
        AppHarness.waitFor(() -> group.getVisibility() == View.GONE);
        assertEquals(0, hints.getAdapter().getCount());

        input.setText("你好");
        AppHarness.waitFor(() -> group.getVisibility() == View.VISIBLE);
        // No wait follows this: an empty query hides the group and empties the adapter at once.
        input.setText("");
        assertEquals(View.GONE, group.getVisibility());
        assertEquals(0, hints.getAdapter().getCount());
    }

    @Test
    public void eachButtonOpensItsResultScreenWithoutTheQuery() throws Exception {
        SearchAty search = Robolectric.buildActivity(SearchAty.class).setup().get();
        ((EditText) search.findViewById(R.id.search_aty_auto_tv)).setText("你好");
        // The three arrays are parallel. Index i pairs a button with the screen it must start and
        // that screen's list, so all three must keep the same length and order.
        int[] buttons = {R.id.search_aty_student_group, R.id.search_aty_master_group, R.id.search_aty_work_group,
                R.id.search_aty_valuable_group, R.id.search_aty_live_group, R.id.search_aty_notice_group};
        Class<?>[] screens = {SearchStudentAty.class, SearchMasterAty.class, SearchWorkAty.class,
                SearchValuableAty.class, SearchLiveAty.class, SearchNoticeAty.class};
        int[] lists = {R.id.search_student_aty_listview, R.id.search_master_aty_listview, R.id.search_work_aty_listview,
                R.id.search_valuable_aty_listview, R.id.search_live_aty_listview, R.id.search_notice_aty_listview};
        for (int i = 0; i < buttons.length; i++) {
            search.findViewById(buttons[i]).performClick();
            // asSubclass narrows the element type so that the generic startNext accepts it.
            Activity result = AppHarness.startNext(screens[i].asSubclass(Activity.class));
            assertNull(result.getIntent().getExtras());
            // no query and no search request: each result list is empty
            assertEquals(0, ((ListView) result.findViewById(lists[i])).getAdapter().getCount());
        }

        search.findViewById(R.id.search_aty_search_btn).performClick();
        SearchCompositeAty composite = AppHarness.startNext(SearchCompositeAty.class);
        // The main search button likewise forwards no extras.
        assertNull(composite.getIntent().getExtras());
        // These follow the composite layout's own order, which differs from the buttons' order;
        // the order doesn't matter here because every list must be empty.
        int[] compositeLists = {R.id.search_composite_aty_master_listview, R.id.search_composite_aty_student_listview,
                R.id.search_composite_aty_work_listview, R.id.search_composite_aty_notice_listview,
                R.id.search_composite_aty_valuable_listview, R.id.search_composite_aty_live_listview};
        for (int id : compositeLists) {
            assertEquals(0, ((ListView) composite.findViewById(id)).getAdapter().getCount());
        }
    }
}
