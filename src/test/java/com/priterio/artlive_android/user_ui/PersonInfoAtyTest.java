/*
 * Opens PersonInfoAty for student 102 while signed in as 101, and checks the homepage in three
 * steps. The profile and works come from /v1/m/user/personal/homepage. The posts come from its
 * artcircle path after the tab tap. The follow button sends /v1/m/user/attention. The click, row
 * and text helpers come from OrdersTests, and the one RecyclerView is read again after each
 * switch.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.row;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoAtyTest {

    @Test
    public void studentHomepageShowsProfileWorksPostsAndFollows() throws Exception {
        ApiServer api = AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        // student_id is put as an int, and the homepage request carries it as studentId "102".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoAty.class).putExtra("student_id", 102);
        final PersonInfoAty aty = Robolectric.buildActivity(PersonInfoAty.class, intent).setup().get();
        final RecyclerView list = aty.findViewById(R.id.person_info_aty_recyclerview);
        // The name and the list are filled by separate results, so each one is waited for.
        AppHarness.waitFor(() -> text(aty, R.id.person_info_aty_name).length() > 0);
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("小林", text(aty, R.id.person_info_aty_name));
        assertEquals("102", api.lastRequest("/v1/m/user/personal/homepage").get("studentId"));
        assertEquals("小林", ((TextView) row(list, 0).findViewById(R.id.wok_listitem_name)).getText().toString());

        click(aty, R.id.person_info_aty_valuable_tv);
        // Row 0 must have the post title view, so a work row left over from the first tab cannot
        // pass the wait.
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/personal/homepage/artcircle") != null && list.getAdapter().getItemCount() >= 1
                && row(list, 0).findViewById(R.id.person_valuable_listitem_title) != null);
        assertEquals("我的第一张速写", ((TextView) row(list, 0).findViewById(R.id.person_valuable_listitem_title)).getText().toString());

        click(aty, R.id.person_info_aty_attention);
        // The label changes at once, before the attention request is recorded.
        assertEquals("已关注", text(aty, R.id.person_info_aty_attention));
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/attention") != null);
        assertEquals("102", api.lastRequest("/v1/m/user/attention").get("attentionId"));
    }
}
