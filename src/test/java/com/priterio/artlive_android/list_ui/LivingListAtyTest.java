/*
 * Checks LivingListAty, the live-course list. It opens on the 讲堂 type, rows show title, teacher
 * and time, the level2 tab reloads the list as 私塾, and a row opens its live detail. A failing
 * second page shows the footer's failure view. The text, tenRows and nextPageFails helpers come
 * from MasterListAtyTest.
 */
package com.priterio.artlive_android.list_ui;

import static com.priterio.artlive_android.list_ui.MasterListAtyTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LivingListAtyTest {

    @Test
    public void browsesLiveCoursesByTypeAndOpensOne() throws Exception {
        ApiServer api = AppHarness.api();
        LivingListAty aty = Robolectric.buildActivity(LivingListAty.class).setup().get();
        final RecyclerView list = aty.findViewById(R.id.livinglist_aty_recyclerview);

        // Waiting for the holder at position 1 makes sure both of the first two rows are bound
        // before they are read.
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("讲堂", api.lastRequest("/v1/m/liveCourse/list").get("type"));
        assertEquals("素描直播课", text(list, 0, R.id.masterlive_list_aty_item_title));
        assertEquals("王大师", text(list, 0, R.id.masterlive_list_aty_item_name));
        assertEquals("2030-06-01 19:00", text(list, 0, R.id.masterlive_list_aty_item_time));

        aty.findViewById(R.id.livinglist_aty_level2).performClick();
        // The wait also checks the new title, because the old holder at position 0 may still be
        // present.
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "速写私塾".equals(text(list, 0, R.id.masterlive_list_aty_item_title)));
        assertEquals("私塾", api.lastRequest("/v1/m/liveCourse/list").get("type"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(MasterLiveDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("live_id", 0));
    }

    @Test
    public void aFailedNextPageShowsTheFootersFailure() throws Exception {
        ApiServer api = AppHarness.api();
        // User 932 gets ten rows for page 1 and a bare array for page 2, so only the second page
        // fails.
        api.answerFirst("/v1/m/liveCourse/list", "{\"loginUserId\": \"932\", \"page\": \"1\"}", MasterListAtyTest.tenRows());
        api.answerFirst("/v1/m/liveCourse/list", "{\"loginUserId\": \"932\", \"page\": \"2\"}", "[]");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "932");
        LivingListAty aty = Robolectric.buildActivity(LivingListAty.class).setup().get();
        MasterListAtyTest.nextPageFails(aty.findViewById(R.id.livinglist_aty_recyclerview));
        // The last request asked for page 2, so the footer failure came from a real next-page
        // call.
        assertEquals("2", api.lastRequest("/v1/m/liveCourse/list").get("page"));
    }
}
