/*
 * Checks the teacher detail screen against canned answers from the test API server. It covers the
 * header fields, the four tabs that share one RecyclerView, what each row click opens, sharing,
 * the empty list, and following with and without login.
 */
package com.priterio.artlive_android.detail;

import static com.priterio.artlive_android.list_ui.MasterListAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MasterDetailAtyTest {

    private static MasterDetailAty open(int teacherId) {
        // The teacher_id extra selects the server's data: teacher 7 has rows in every tab, and
        // teacher 8 has no lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailAty.class).putExtra("teacher_id", teacherId);
        return Robolectric.buildActivity(MasterDetailAty.class, intent).setup().get();
    }

    private static String firstRow(final RecyclerView list) throws Exception {
        // Waiting for both visibility and a bound first view holder avoids reading before the
        // tab's data arrives or while the empty view is showing.
        AppHarness.waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        // Every tab's rows are read through the same title id, so the text alone shows which tab
        // is loaded.
        return text(list, 0, R.id.masterdetail_listitem_title);
    }

    @Test
    public void showsTheTeacherHisFourListsAndShares() throws Exception {
        ApiServer api = AppHarness.api();
        final MasterDetailAty aty = open(7);
        final TextView name = aty.findViewById(R.id.masterdetail_name_tv);
        RecyclerView list = aty.findViewById(R.id.masterdetail_recyclerview);

        AppHarness.waitFor(() -> "王大师".equals(name.getText().toString()));
        assertEquals("素描二十年", ((TextView) aty.findViewById(R.id.masterdetail_intro_tv)).getText().toString());
        assertEquals("关注", ((TextView) aty.findViewById(R.id.masterdetail_attention_tv)).getText().toString());
        // The lives tab shows first. Its row click carries live id 1 to the live detail screen.
        assertEquals("素描直播课", firstRow(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(MasterLiveDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("live_id", 0));

        aty.findViewById(R.id.masterdetail_work).performClick();
        assertEquals("静物素描示范", firstRow(list));
        // The work tab's request must carry the teacher id as a string parameter.
        assertEquals("7", api.lastRequest("/v1/m/user/teacher/homewok").get("teacherId"));
        aty.findViewById(R.id.masterdetail_fudao).performClick();
        assertEquals("石膏像的明暗怎么画", firstRow(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = AppHarness.nextStarted();
        assertEquals(WokDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("work_id", 0));
        aty.findViewById(R.id.masterdetail_tiezi).performClick();
        assertEquals("联考素描评分标准", firstRow(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = AppHarness.nextStarted();
        assertEquals(ValuableDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals(41, next.getIntExtra("artcircle_id", 0));

        aty.findViewById(R.id.masterdetail_share).performClick();
        // Sharing opens a popup window, not a new activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aTeacherWithoutLivesShowsTheEmptyView() throws Exception {
        AppHarness.api();
        final MasterDetailAty aty = open(8);
        // With no lives, the empty view replaces the list: one becomes VISIBLE and the other GONE.
        AppHarness.waitFor(() -> aty.findViewById(R.id.masterdetail_recyclerview_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, aty.findViewById(R.id.masterdetail_recyclerview).getVisibility());
    }

    @Test
    public void followNeedsLoginThenFlipsAtOnce() throws Exception {
        ApiServer api = AppHarness.api();
        final MasterDetailAty aty = open(7);
        final TextView follow = aty.findViewById(R.id.masterdetail_attention_tv);
        AppHarness.waitFor(() -> "王大师".equals(((TextView) aty.findViewById(R.id.masterdetail_name_tv)).getText().toString()));

        follow.performClick();
        // Without a stored login id, the click opens login and leaves the label unchanged.
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertEquals("关注", follow.getText().toString());

        HttpHelp.saveId(aty, "907");
        follow.performClick();
        // The label is read right after the click, before the looper runs, so the change does not
        // wait for the server's answer.
        assertEquals("已关注", follow.getText().toString());
        // The request goes out in the background, so the test waits for one that carries the saved
        // login id before checking the followed teacher's id.
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/attention") != null
                && "907".equals(api.lastRequest("/v1/m/user/attention").get("loginUserId")));
        assertEquals("7", api.lastRequest("/v1/m/user/attention").get("attentionId"));
    }
}
