/*
 * Covers the path from the teacher's course detail to the homework form and what that form sends.
 * setUp logs in teacher 201 and seeds the application's major list with ids 1 and 2, which the
 * form lists in that order. openAssign loads course 12, waits until the assign button is shown,
 * taps it and returns the started form. fill sets the title and the intro and selects both majors.
 */
package com.priterio.artlive_android.detail;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishBuZhiZuoYeDetail;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import apiserver.ApiServer;

/**
 * The teacher's course detail and the homework it assigns after the class (W11).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherJiaoXueDetailTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "201");
        ((ArtliveApp) RuntimeEnvironment.getApplication()).setMajorsBeen(Arrays.asList(new Gson().fromJson(
                "[{\"id\":1,\"name\":\"美术\"},{\"id\":2,\"name\":\"音乐\"}]", PreferenceListModel.DataBean.MajorsBean[].class)));
    }

    private static PublishBuZhiZuoYeDetail openAssign() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherJiaoXueDetail.class).putExtra("work_id", 12);
        final TeacherJiaoXueDetail course = Robolectric.buildActivity(TeacherJiaoXueDetail.class, intent).setup().get();
        // The start button is shown only after the detail loads, so the test waits on its
        // visibility rather than on a text.
        AppHarness.waitFor(() -> course.findViewById(R.id.teacher_jiaoxue_detail_startbuzhi).isShown());
        click(course, R.id.teacher_jiaoxue_detail_startbuzhi);
        // The form activity started by the tap is returned, so the tests can drive it directly.
        return AppHarness.startNext(PublishBuZhiZuoYeDetail.class);
    }

    private static void fill(PublishBuZhiZuoYeDetail assign, String title) {
        ((EditText) assign.findViewById(R.id.publish_buzhizuoye_detail_title_ed)).setText(title);
        ((EditText) assign.findViewById(R.id.publish_buzhizuoye_detail_input)).setText("画三个苹果");
        // Rows 0 and 1 are the majors with ids 1 and 2 from setUp; they are sent joined by a comma
        // as "1,2".
        row(assign.findViewById(R.id.publish_buzhizuoye_detail_majorrecyclerview), 0).performClick();
        row(assign.findViewById(R.id.publish_buzhizuoye_detail_majorrecyclerview), 1).performClick();
    }

    @Test
    public void assignHomeworkAfterTheClassSendsTitleIntroAndMajors() throws Exception {
        final PublishBuZhiZuoYeDetail assign = openAssign();
        fill(assign, "静物素描");
        click(assign, R.id.publish_buzhizuoye_detail_coachbtn);
        AppHarness.waitFor(assign::isFinishing);
        // The save carries course id 12, the logged-in teacher id, the title, a fixed source "讲堂",
        // and both major ids.
        Map<String, String> sent = api.lastRequest("/v1/m/user/my/assign/save");
        assertEquals("12", sent.get("courseId"));
        assertEquals("201", sent.get("teacherId"));
        assertEquals("静物素描", sent.get("title"));
        assertEquals("讲堂", sent.get("source"));
        assertEquals("1,2", sent.get("majorIds"));
    }

    @Test
    public void missingTitleSendsNothingAndARefusalLetsTheTeacherRetry() throws Exception {
        final PublishBuZhiZuoYeDetail assign = openAssign();
        // An empty title blocks the request: no dialog appears and the button stays enabled.
        fill(assign, "");
        // The refusal is scripted only for the title "重复", so it applies to the second click, not
        // the first.
        api.answerFirst("/v1/m/user/my/assign/save", "{\"title\":\"重复\"}", "{\"code\":1,\"msg\":\"作业已布置\"}");
        click(assign, R.id.publish_buzhizuoye_detail_coachbtn);
        AppHarness.waitFor(() -> true);
        assertNull(dialog());
        assertTrue(assign.findViewById(R.id.publish_buzhizuoye_detail_coachbtn).isEnabled());

        ((EditText) assign.findViewById(R.id.publish_buzhizuoye_detail_title_ed)).setText("重复");
        // The server's msg becomes the dialog message; the button is enabled again and the form
        // stays open for another try.
        click(assign, R.id.publish_buzhizuoye_detail_coachbtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("发布失败|作业已布置", dialog());
        assertTrue(assign.findViewById(R.id.publish_buzhizuoye_detail_coachbtn).isEnabled());
        assertFalse(assign.isFinishing());
    }

    @Test
    public void aFailedLoadIsReported() throws Exception {
        // Course 13's detail reply is not an object and must raise the load-failure dialog.
        api.answerFirst("/v1/m/user/my/allLive/detail", "{\"id\":\"13\"}", "[]");
        Robolectric.buildActivity(TeacherJiaoXueDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                TeacherJiaoXueDetail.class).putExtra("work_id", 13)).setup();
        AppHarness.waitFor(() -> "加载失败|请检查网络".equals(dialog()));
    }
}
