/*
 * Tests UserGuanzhuListAty, the list of users that the saved id follows. A row click depends on
 * the followed user's role: a teacher row starts MasterDetailAty with teacher_id, and a student
 * row starts PersonInfoAty with student_id. The second test opens fresh activities under other
 * saved ids to reach the empty view and the fault view. It checks that the fault view's retry
 * button hides the view before the repeated failure shows it again.
 */
package com.priterio.artlive_android.user_list;

import static com.priterio.artlive_android.user_child.CenterTests.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.PersonInfoAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserGuanzhuListAtyTest {

    /** The users I follow are listed; a teacher opens the teacher's homepage, a student the student's page. */
    @Test
    public void listsFollowedUsersAndOpensTheirPages() throws Exception {
        AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        UserGuanzhuListAty following = Robolectric.buildActivity(UserGuanzhuListAty.class).setup().get();
        final RecyclerView list = following.findViewById(R.id.user_guanzhu_list_aty_recyclerview);
        // Three followed users arrive; the first is a teacher and the second a student.
        AppHarness.waitFor(() -> rows(list).size() == 3);
        assertEquals("王老师", rows(list).get(0));
        assertEquals("小同学", rows(list).get(1));

        // Clicks go through getChildAt, which works here because the rows are laid out in adapter
        // order from the top.
        list.getChildAt(0).performClick();
        Intent teacher = AppHarness.nextStarted();
        assertEquals(MasterDetailAty.class.getName(), teacher.getComponent().getClassName());
        assertEquals(201, teacher.getIntExtra("teacher_id", 0));
        list.getChildAt(1).performClick();
        Intent student = AppHarness.nextStarted();
        assertEquals(PersonInfoAty.class.getName(), student.getComponent().getClassName());
        assertEquals(202, student.getIntExtra("student_id", 0));
    }

    /** Following nobody shows the empty view; a failed load shows the retry view. */
    @Test
    public void emptyAndFailedListsShowTheirViews() throws Exception {
        AppHarness.api();
        // Id 142 follows nobody, so the list comes back empty.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "142");
        UserGuanzhuListAty empty = Robolectric.buildActivity(UserGuanzhuListAty.class).setup().get();
        final View emptyView = empty.findViewById(R.id.user_guanzhu_list_aty_recyclerview_empty);
        AppHarness.waitFor(() -> emptyView.getVisibility() == View.VISIBLE);

        // A new activity is built for id 143 because the list is requested while the activity sets
        // up.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "143");
        UserGuanzhuListAty failed = Robolectric.buildActivity(UserGuanzhuListAty.class).setup().get();
        final View fault = failed.findViewById(R.id.user_guanzhu_list_aty_recyclerview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        failed.findViewById(R.id.user_guanzhu_list_aty_recyclerview_fault_btn).performClick();
        // The fault view goes away at once when retry is pressed, before the new answer arrives.
        assertEquals(View.GONE, fault.getVisibility());
        // It shows again only because the retried request fails too.
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
    }
}
