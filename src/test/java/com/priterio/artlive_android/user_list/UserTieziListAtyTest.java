/*
 * Tests UserTieziListAty, the saved user's own posts. A row opens its post by artcircle_id, and a
 * failed first page swaps the list for a fault view whose retry loads again. The retry test
 * changes the saved id between the failure and the retry, so the repeated request gets the posts
 * for id 101.
 */
package com.priterio.artlive_android.user_list;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTieziListAtyTest {

    @Test
    public void listsMyPostsAndOpensOne() throws Exception {
        AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        UserTieziListAty aty = Robolectric.buildActivity(UserTieziListAty.class).setup().get();
        final RecyclerView list = aty.findViewById(R.id.tiezi_list_aty_recyclerview);
        // findViewHolderForAdapterPosition returns null until that position is bound and laid out,
        // so this waits for the second row to be on screen.
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("联考经验", ((TextView) second.findViewById(R.id.person_valuable_listitem_title)).getText().toString());
        second.performClick();
        // The post id travels as the artcircle_id extra.
        assertEquals(9, AppHarness.nextStarted().getIntExtra("artcircle_id", 0));
        // The first request asks for page 1, not page 0.
        assertEquals("1", AppHarness.api().lastRequest("/v1/m/user/my/artcircle").get("page"));
    }

    @Test
    public void aFailedFirstPageShowsTheFaultViewWhoseRetryLoadsAgain() throws Exception {
        // Queued before id 102 is saved, so that id's first load gets a bare string body instead
        // of a list.
        AppHarness.api().answerFirst("/v1/m/user/my/artcircle", "{\"loginUserId\": \"102\"}", "\"unavailable\"");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "102");
        UserTieziListAty aty = Robolectric.buildActivity(UserTieziListAty.class).setup().get();
        final View fault = aty.findViewById(R.id.tiezi_list_aty_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        final View list = aty.findViewById(R.id.tiezi_list_aty_recyclerview);
        // On failure the list is hidden as well, not left empty behind the fault view.
        assertEquals(View.GONE, list.getVisibility());

        // Switching back to 101 before the retry means the repeated request succeeds.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        aty.findViewById(R.id.tiezi_list_aty_fault_btn).performClick();
        AppHarness.waitFor(() -> ((RecyclerView) list).findViewHolderForAdapterPosition(0) != null);
        // A successful retry hides the fault view again.
        assertEquals(View.GONE, fault.getVisibility());
    }
}
