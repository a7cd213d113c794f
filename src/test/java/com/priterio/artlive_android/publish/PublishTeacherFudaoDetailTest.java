/*
 * Drives the teacher's answer screen for work 9 against the test API server and checks what
 * reaches "/v1/m/user/my/answer/save". open() launches the screen with the work id. recordAnswer
 * taps the audio button, follows it into the recording screen and hands back a clip, and it waits
 * for the upload token before returning that result. One test checks that a successful save closes
 * the screen; the other checks that a refused save keeps the screen open and shows the server's
 * message.
 */
package com.priterio.artlive_android.publish;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PublishTeacherFudaoDetailTest {
    /**
     * Set fresh in setUp from AppHarness.api(); lastRequest reads what the screen sent to it, and
     * answerFirst queues replies on it.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    private static PublishTeacherFudaoDetail open() {
        // The "work_id" extra of 9 is what the save request later reports as "id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishTeacherFudaoDetail.class).putExtra("work_id", 9);
        return Robolectric.buildActivity(PublishTeacherFudaoDetail.class, intent).setup().get();
    }

    /** The editor fetches its upload token when it opens; a file handed back before that can't upload. */
    static void awaitUploadToken(final PublishMediaBasicActivity aty) throws Exception {
        // The private field is read by reflection, so renaming uploadToken in
        // PublishMediaBasicActivity breaks this helper at runtime, not at compile time.
        final Field token = PublishMediaBasicActivity.class.getDeclaredField("uploadToken");
        token.setAccessible(true);
        AppHarness.waitFor(() -> token.get(aty) != null);
    }

    private static void recordAnswer(final PublishTeacherFudaoDetail aty) throws Exception {
        click(aty, R.id.publish_teacher_fudao_detail_audio);
        // The audio button must start PublishAudioAty; the same intent is used below as the
        // request whose result is delivered.
        Intent record = AppHarness.nextStarted();
        assertEquals(PublishAudioAty.class.getName(), record.getComponent().getClassName());
        // The real temp file gives the result a path ending in ".amr", which the save request's
        // answerPath is checked against.
        File clip = File.createTempFile("answer", ".amr");
        awaitUploadToken(aty);
        shadowOf(aty).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("audio_key", clip.getPath()).putExtra("media_time", "00:20"));
        // The media label ending in "已上传" marks the clip as uploaded; the tests tap submit only
        // after this.
        AppHarness.waitFor(() -> text(aty, R.id.publish_teacher_fudao_detail_mediatv).endsWith("已上传"));
    }

    @Test
    public void teacherRecordsAnAnswerAndSubmitsIt() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "201");
        final PublishTeacherFudaoDetail aty = open();
        ((EditText) aty.findViewById(R.id.publish_teacher_fudao_detail_input)).setText("注意节奏");
        // without an uploaded answer the tap sends nothing
        click(aty, R.id.publish_teacher_fudao_detail_btn);
        // The condition holds at once, so nothing is awaited; the null check below relies on the
        // tap having sent no save request by this point.
        AppHarness.waitFor(() -> true);
        assertNull(api.lastRequest("/v1/m/user/my/answer/save"));

        recordAnswer(aty);
        click(aty, R.id.publish_teacher_fudao_detail_btn);
        AppHarness.waitFor(aty::isFinishing);
        Map<String, String> sent = api.lastRequest("/v1/m/user/my/answer/save");
        assertEquals("9", sent.get("id"));
        assertEquals("201", sent.get("teacherId"));
        assertEquals("注意节奏", sent.get("answerContent"));
        assertEquals("音频", sent.get("answerWorksType"));
        // The test sets neither answerPermission "1" nor answerWorksType "音频"; the screen fills
        // both in itself.
        assertEquals("1", sent.get("answerPermission"));
        assertTrue(sent.get("answerPath").endsWith(".amr"));
    }

    @Test
    public void refusedAnswerShowsTheMessageAndKeepsTheScreen() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "241");
        // Queues a refusal with code 1 for the save request, keyed by the teacherId 241 that this
        // test logs in with instead of 201.
        api.answerFirst("/v1/m/user/my/answer/save", "{\"teacherId\":\"241\"}", "{\"code\":1,\"msg\":\"作品已过期\"}");
        final PublishTeacherFudaoDetail aty = open();
        ((EditText) aty.findViewById(R.id.publish_teacher_fudao_detail_input)).setText("注意节奏");
        recordAnswer(aty);
        click(aty, R.id.publish_teacher_fudao_detail_btn);
        AppHarness.waitFor(() -> dialog() != null);
        // The title comes from the screen and the message is the server's msg, joined with "|".
        assertEquals("辅导失败|作品已过期", dialog());
        // After the refusal the submit button is enabled again, so the answer can be sent a second
        // time.
        assertTrue(aty.findViewById(R.id.publish_teacher_fudao_detail_btn).isEnabled());
        assertFalse(aty.isFinishing());
    }
}
