/*
 * Checks the teacher's homework coaching detail, once for a work still waiting for an answer and
 * once for an answered work. setUp logs in as teacher 201 before any screen starts, and open()
 * waits until the student name is filled from the loaded work.
 */
package com.priterio.artlive_android.detail;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishTeacherFudaoDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherFudaoDetailTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "201");
    }

    private static TeacherFudaoDetail open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherFudaoDetail.class).putExtra("work_id", id);
        final TeacherFudaoDetail aty = Robolectric.buildActivity(TeacherFudaoDetail.class, intent).setup().get();
        AppHarness.waitFor(() -> text(aty, R.id.teacher_fudao_detail_studentname).length() > 0);
        return aty;
    }

    @Test
    public void waitingWorkOffersCoachingWhichOpensTheAnswerScreen() throws Exception {
        // Work 9 is waiting for coaching: only the coach button is shown, the answer group and
        // delete button are hidden, and the content web view loads the share page for this work
        // id.
        TeacherFudaoDetail aty = open(9);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.teacher_fudao_detail_btn).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.teacher_fudao_detail_fudao_group).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.teacher_fudao_detail_deletebtn).getVisibility());
        assertEquals("提问", text(aty, R.id.teacher_fudao_detail_from));
        assertEquals("https://share.app-server.example/view/work.html?homewokId=9",
                shadowOf((WebView) aty.findViewById(R.id.teacher_fudao_detail_content)).getLastLoadedUrl());
        // Coaching opens the answer screen and passes the same work_id.
        click(aty, R.id.teacher_fudao_detail_btn);
        Intent answer = AppHarness.nextStarted();
        assertEquals(PublishTeacherFudaoDetail.class.getName(), answer.getComponent().getClassName());
        assertEquals(9, answer.getIntExtra("work_id", 0));
    }

    @Test
    public void answeredWorkShowsTheAnswerAndItsDeleteButtonDeletesIt() throws Exception {
        // Work 7 is answered: its text answer appears in the fudao_time view, and the audio group
        // shows an 80-second clip as 01:20.
        TeacherFudaoDetail aty = open(7);
        assertEquals("已完成", text(aty, R.id.teacher_fudao_detail_statustv));
        assertEquals("线条再稳一些", text(aty, R.id.teacher_fudao_detail_fudao_time));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.teacher_fudao_detail_fudao_audio_gorpu).getVisibility());
        assertEquals("01:20", text(aty, R.id.teacher_fudao_detail_fudao_audio_time));
        // Delete sends the work id to deleteAnswer and finishes the screen once the server
        // accepts.
        click(aty, R.id.teacher_fudao_detail_deletebtn);
        AppHarness.waitFor(aty::isFinishing);
        assertEquals("7", api.lastRequest("/v1/m/user/my/deleteAnswer").get("id"));
        assertTrue(aty.isFinishing());
    }
}
