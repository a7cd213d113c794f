/*
 * Tests StudentWokListAty and TeacherWokListAty, which share the wok_list_aty layout and differ in
 * title, endpoint and row content. The student list requests /v1/m/user/my/homewok, and its rows
 * open WokDetailAty with work_id; the teacher list reads the answer list. setUp saves id 101. The
 * last test saves other ids and queues empty or failing answers with answerFirst before building
 * each activity. Rows are reached through OrdersTests.row and titles through OrdersTests.text.
 */
package com.priterio.artlive_android.user_list;

import static com.priterio.artlive_android.pay.OrdersTests.row;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * My works (student) and my coachings (teacher).
 */
@RunWith(RobolectricTestRunner.class)
public class WokListAtyTest {
    /**
     * Server handle, used to read the last request and to queue answers.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
    }

    @Test
    public void myWorksListThemAndARowOpensTheWork() throws Exception {
        StudentWokListAty aty = Robolectric.buildActivity(StudentWokListAty.class).setup().get();
        final RecyclerView list = aty.findViewById(R.id.wok_list_aty_recyclerview);
        // Waits for at least one item rather than an exact count, since only the first row is
        // checked.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        assertEquals("我的作品", text(aty, R.id.wok_list_aty_title));
        // The list request carries the saved id as loginUserId.
        assertEquals("101", api.lastRequest("/v1/m/user/my/homewok").get("loginUserId"));
        assertEquals("来自色彩课", ((TextView) row(list, 0).findViewById(R.id.wok_listitem_from)).getText().toString());
        // A row click starts the work detail with the work's id.
        row(list, 0).performClick();
        Intent open = AppHarness.nextStarted();
        assertEquals(WokDetailAty.class.getName(), open.getComponent().getClassName());
        assertEquals(8, open.getIntExtra("work_id", 0));
    }

    @Test
    public void myCoachingsComeFromTheAnswerList() throws Exception {
        TeacherWokListAty aty = Robolectric.buildActivity(TeacherWokListAty.class).setup().get();
        final RecyclerView list = aty.findViewById(R.id.wok_list_aty_recyclerview);
        // Two items are awaited, but only the first row's student name is compared.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("我的辅导", text(aty, R.id.wok_list_aty_title));
        assertEquals("小林", ((TextView) row(list, 0).findViewById(R.id.wok_listitem_name)).getText().toString());
    }

    @Test
    public void emptyListShowsTheEmptyViewAndAFailureOffersARetry() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "151");
        // A code 0 body with an empty list is a success with no rows. The empty view shows and the
        // list is hidden, unlike the failure case below.
        api.answerFirst("/v1/m/user/my/homewok", "{\"loginUserId\":\"151\"}", "{\"code\":0,\"data\":{\"list\":[]}}");
        final StudentWokListAty empty = Robolectric.buildActivity(StudentWokListAty.class).setup().get();
        AppHarness.waitFor(() -> empty.findViewById(R.id.wok_list_aty_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.wok_list_aty_recyclerview).getVisibility());

        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "152");
        // A bare JSON string instead of an object makes the teacher list's first load fail.
        api.answerFirst("/v1/m/user/my/answer", "{\"loginUserId\":\"152\"}", "\"broken\"");
        final TeacherWokListAty failed = Robolectric.buildActivity(TeacherWokListAty.class).setup().get();
        AppHarness.waitFor(() -> failed.findViewById(R.id.wok_list_aty_fault).getVisibility() == View.VISIBLE);
        // Id 101 is saved before the retry, so the repeated request gets a list.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        failed.findViewById(R.id.wok_list_aty_fault_btn).performClick();
        final RecyclerView list = failed.findViewById(R.id.wok_list_aty_recyclerview);
        // The list fills after the retry, and the fault view is hidden again.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(View.GONE, failed.findViewById(R.id.wok_list_aty_fault).getVisibility());
    }
}
