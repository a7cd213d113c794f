/*
 * Checks that UserFensiListAty lists the saved user's fans from the server, and that tapping a
 * student fan starts PersonInfoAty with that fan's id as student_id.
 */
package com.priterio.artlive_android.user_list;

import static com.priterio.artlive_android.user_child.CenterTests.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.PersonInfoAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserFensiListAtyTest {

    /** My fans are listed; a student fan opens the student's page. */
    @Test
    public void listsFansAndOpensTheirPages() throws Exception {
        // The returned server handle is ignored; the call only prepares the harness before the
        // activity requests its list.
        AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        UserFensiListAty fans = Robolectric.buildActivity(UserFensiListAty.class).setup().get();
        final RecyclerView list = fans.findViewById(R.id.user_fensi_list_aty_recyclerview);
        // Two rows are expected; only the first is compared by text.
        AppHarness.waitFor(() -> rows(list).size() == 2);
        assertEquals("小粉丝", rows(list).get(0));

        list.getChildAt(0).performClick();
        Intent student = AppHarness.nextStarted();
        assertEquals(PersonInfoAty.class.getName(), student.getComponent().getClassName());
        // The default of 0 makes a missing student_id fail the comparison.
        assertEquals(203, student.getIntExtra("student_id", 0));
    }
}
