/*
 * Robolectric tests of PublishRedactWokDetail, which sends homework or a question with text, a
 * major and optional audio or video, charging for it before saving. The send button opens a
 * payment popup. Choosing Alipay creates an order at /v1/m/order/save/homewok and runs PayTask.
 * Only a paid answer leads to the save at /v1/m/homewok/save with that order's number, after which
 * the screen finishes. open() passes work_id and work_type and waits for the price, the sign the
 * exercise has loaded. Tests log in with different user ids so their saves can be told apart in
 * the recorded requests.
 */
package com.priterio.artlive_android.publish;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.popup;
import static com.priterio.artlive_android.pay.OrdersTests.row;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.list_ui.PublishSelectWokListAty;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.OrdersTests;
import com.priterio.artlive_android.shorvideo.ShortVideoAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

/**
 * Submitting homework to the exercise's teacher and asking a question: the editor, the
 * payment and the submission the payment's broadcast sets off.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishRedactWokDetailTest {
    private ApiServer api;
    private ArtliveApp app;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        app = (ArtliveApp) RuntimeEnvironment.getApplication();
        // User 101 is the buyer in the first test; later tests switch to ids of their own.
        HttpHelp.saveId(app, "101");
        // The same two majors, parsed as an array and wrapped in a List for setMajorsBeen.
        app.setMajorsBeen(Arrays.asList(new Gson().fromJson(
                "[{\"id\":1,\"name\":\"美术\"},{\"id\":2,\"name\":\"音乐\"}]", PreferenceListModel.DataBean.MajorsBean[].class)));
    }

    @After
    public void tearDown() {
        PayTask.setAnswer(null);
    }

    /**
     * work_type 1 is homework for an exercise and 2 a question, matching the order type the tests
     * check.
     */
    private static PublishRedactWokDetail open(int workId, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishRedactWokDetail.class)
                .putExtra("work_id", workId).putExtra("work_type", type);
        final PublishRedactWokDetail aty = Robolectric.buildActivity(PublishRedactWokDetail.class, intent).setup().get();
        AppHarness.waitFor(() -> text(aty, R.id.publish_redact_wok_detail_price).length() > 0);
        return aty;
    }

    private static void write(PublishRedactWokDetail aty, String content) {
        ((EditText) aty.findViewById(R.id.publish_redact_wok_detail_input)).setText(content);
        // A major is picked after the text because the screen opens no payment popup without one.
        row(aty.findViewById(R.id.publish_redact_wok_detail_majorrecyclerview), 0).performClick();
    }

    @Test
    public void chooseAnExerciseRecordPayAndTheWorkIsSubmitted() throws Exception {
        // The exercise list is where homework starts. Picking its first row opens the editor,
        // which then shows subject 静物素描 and price ￥10.0.
        final PublishSelectWokListAty list = Robolectric.buildActivity(PublishSelectWokListAty.class).setup().get();
        final RecyclerView exercises = list.findViewById(R.id.wok_list_aty_recyclerview);
        // At least two exercises must be listed before a row is clicked.
        AppHarness.waitFor(() -> exercises.getAdapter().getItemCount() >= 2);
        row(exercises, 0).performClick();
        final PublishRedactWokDetail aty = AppHarness.startNext(PublishRedactWokDetail.class);
        AppHarness.waitFor(() -> text(aty, R.id.publish_redact_wok_detail_subject).startsWith("静物素描")
                && text(aty, R.id.publish_redact_wok_detail_price).equals("￥10.0"));

        // a recorded clip comes back from PublishAudioAty and is uploaded
        click(aty, R.id.publish_redact_wok_detail_audio);
        // nextStarted removes the recorder request from the queue; the same intent is answered
        // below.
        Intent record = AppHarness.nextStarted();
        assertEquals(PublishAudioAty.class.getName(), record.getComponent().getClassName());
        File clip = File.createTempFile("clip", ".amr");
        // The token must be held before the result arrives so the upload can start at once.
        PublishTeacherFudaoDetailTest.awaitUploadToken(aty);
        shadowOf(aty).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("audio_key", clip.getPath()).putExtra("media_time", "00:12"));
        AppHarness.waitFor(() -> text(aty, R.id.publish_redact_wok_detail_mediatv).endsWith("已上传"));

        write(aty, "请老师指点");
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        click(aty, R.id.publish_redact_wok_detail_btn);
        // Choosing Alipay in the popup creates the order and starts the payment.
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(aty::isFinishing);
        // The order carries buyer 101, the exercise's teacher 201 as seller, the shown price as
        // 10.0, and type 1 for homework.
        Map<String, String> order = api.lastRequest("/v1/m/order/save/homewok");
        assertEquals("101", order.get("buyerId"));
        assertEquals("201", order.get("sellerId"));
        assertEquals("10.0", order.get("price"));
        assertEquals("1", order.get("type"));
        // The save uses order number W0005 from the order answer, the same teacher, major 1, the
        // text, the audio type, the exercise's course as source and permission 1.
        Map<String, String> work = api.lastRequest("/v1/m/homewok/save");
        assertEquals("W0005", work.get("orderNo"));
        assertEquals("201", work.get("teacherId"));
        assertEquals("1", work.get("majorIds"));
        assertEquals("请老师指点", work.get("content"));
        assertEquals("音频", work.get("worksType"));
        assertEquals("素描课", work.get("source"));
        assertEquals("1", work.get("permission"));
        assertFalse(work.get("path").isEmpty());
        // The app's pending-payment flag is cleared once the paid work has been submitted.
        assertFalse(app.isPay());
    }

    @Test
    public void videoIsRecordedAndUploadedByTheRecorderAndItsKeySubmitted() throws Exception {
        HttpHelp.saveId(app, "133");
        final PublishRedactWokDetail aty = open(5, 1);
        PublishTeacherFudaoDetailTest.awaitUploadToken(aty);
        click(aty, R.id.publish_redact_wok_detail_video);
        Intent record = AppHarness.nextStarted();
        assertEquals(ShortVideoAty.class.getName(), record.getComponent().getClassName());
        // The editor passes its upload token to the video recorder in upload_token, because the
        // recorder uploads the clip itself.
        assertEquals("upload-token", record.getStringExtra("upload_token"));

        // The recorder is built from the exact intent the editor started, so it receives the
        // token.
        final ShortVideoAty recorder = Robolectric.buildActivity(ShortVideoAty.class, record).setup().get();
        recorder.findViewById(R.id.short_start).performClick();
        recorder.findViewById(R.id.short_end).performClick();
        AppHarness.waitFor(recorder::isFinishing);
        Intent result = shadowOf(recorder).getResultIntent();
        String key = result.getStringExtra("video_key");
        // The returned key names a file the upload left in qiniu-uploads under the temp directory.
        assertTrue(new File(new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads"), key).isFile());
        shadowOf(aty).receiveResult(record, shadowOf(recorder).getResultCode(), result);
        assertEquals("视频  已上传", text(aty, R.id.publish_redact_wok_detail_mediatv));

        write(aty, "视频作业");
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        click(aty, R.id.publish_redact_wok_detail_btn);
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(aty::isFinishing);
        Map<String, String> work = api.lastRequest("/v1/m/homewok/save");
        assertEquals("视频", work.get("worksType"));
        // The submission posts the recorder's key unchanged as path.
        assertEquals(key, work.get("path"));
    }

    @Test
    public void askAQuestionNeedsAMajorAndStaysUnsubmittedWhileUnpaid() throws Exception {
        HttpHelp.saveId(app, "132");
        // work_id 0 with type 2 asks a question, so there is no exercise teacher and the order
        // goes out with seller 0.
        PublishRedactWokDetail aty = open(0, 2);
        ((EditText) aty.findViewById(R.id.publish_redact_wok_detail_input)).setText("怎么起稿？");
        click(aty, R.id.publish_redact_wok_detail_btn);
        // Without a major, the send button opens no popup.
        assertNull(popup());

        row(aty.findViewById(R.id.publish_redact_wok_detail_majorrecyclerview), 1).performClick();
        click(aty, R.id.publish_redact_wok_detail_btn);
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        // the billing stand-in answers unpaid (6001): the pending flag clears and the submission waits
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/order/save/homewok") != null && !app.isPay());
        Map<String, String> order = api.lastRequest("/v1/m/order/save/homewok");
        // Type 2 marks a question order.
        assertEquals("2", order.get("type"));
        assertEquals("0", order.get("sellerId"));
        assertFalse(aty.isFinishing());
        Map<String, String> last = api.lastRequest("/v1/m/homewok/save");
        // A save from another user may already be recorded, so only a save with studentId 132
        // would count as a submission.
        assertTrue(last == null || !"132".equals(last.get("studentId")));
    }

    @Test
    public void refusedSubmissionAfterPaymentShowsTheServersMessage() throws Exception {
        HttpHelp.saveId(app, "131");
        // Only user 131's save is refused, with code 1 and 订单未支付, after the payment itself has
        // succeeded.
        api.answerFirst("/v1/m/homewok/save", "{\"studentId\":\"131\"}", "{\"code\":1,\"msg\":\"订单未支付\"}");
        PublishRedactWokDetail aty = open(5, 1);
        write(aty, "第二版");
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        click(aty, R.id.publish_redact_wok_detail_btn);
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(() -> dialog() != null);
        // The dialog joins title 提交失败 with the server's message, and the screen stays open.
        assertEquals("提交失败|订单未支付", dialog());
        assertFalse(aty.isFinishing());
    }
}
