/*
 * Robolectric tests of PublishRedactValuableDetail, the editor that posts an art-circle entry to
 * /v1/m/artcircle/save. An entry has a content type, a major, a title, text and an optional
 * uploaded audio clip. Setup logs in as user 101 and stores two majors on ArtliveApp, which the
 * screen lists as its major chips. open() launches the screen through its static start method from
 * a bare caller activity and waits until the type list shows its three chips. recordAudio answers
 * the screen's audio request with the result PublishAudioAty returns, and the screen then uploads
 * the file and marks the clip as uploaded.
 */
package com.priterio.artlive_android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PublishRedactValuableDetailTest {

    private ApiServer api;

    @Before
    public void loggedInWithMajors() throws Exception {
        api = AppHarness.api();
        ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        // saveId stores the id that the screen sends as userId.
        HttpHelp.saveId(app, "101");
        // A TypeToken is needed because the target is a generic List, which a plain Class cannot
        // express.
        List<PreferenceListModel.DataBean.MajorsBean> majors = new Gson().fromJson("[{\"id\": 1, \"name\": \"美术\"}, {\"id\": 2, \"name\": \"音乐\"}]",
                new TypeToken<List<PreferenceListModel.DataBean.MajorsBean>>() { }.getType());
        app.setMajorsBeen(majors);
    }

    private PublishRedactValuableDetail open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PublishRedactValuableDetail.start(caller);
        // startNext takes the intent start() queued and returns the running screen built from it.
        final PublishRedactValuableDetail aty = AppHarness.startNext(PublishRedactValuableDetail.class);
        final RecyclerView types = aty.findViewById(R.id.publish_redact_valuable_detail_typerecyclerview);
        // Three child views mean the type chips are laid out, so chip() can find their view
        // holders.
        AppHarness.waitFor(() -> types.getChildCount() == 3);
        return aty;
    }

    private static void chip(Activity aty, int recycler, int position) {
        RecyclerView list = aty.findViewById(recycler);
        // Clicks the text view inside the row. findViewHolderForAdapterPosition returns null for a
        // row that is not laid out, and this line would then throw.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.type_wok_item_tv).performClick();
    }

    private static void recordAudio(PublishRedactValuableDetail aty, String path) {
        aty.findViewById(R.id.publish_redact_valuable_detail_audio).performClick();
        // The audio button starts PublishAudioAty for a result; the request is taken off the queue
        // so it can be answered with the same intent.
        Intent request = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(PublishAudioAty.class.getName(), request.getComponent().getClassName());
        // what PublishAudioAty hands back (its own test records it)
        shadowOf(aty).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("audio_key", path).putExtra("media_time", "00:05"));
    }

    @Test
    public void publishesAPostWithTypeMajorTextAndUploadedAudio() throws Exception {
        final PublishRedactValuableDetail aty = open();
        chip(aty, R.id.publish_redact_valuable_detail_typerecyclerview, 0);
        chip(aty, R.id.publish_redact_valuable_detail_majorrecyclerview, 0);
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_title_ed)).setText("色彩心得");
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_input)).setText("冷暖对比要大胆");
        File audio = File.createTempFile("xyxy", "_audio.amr");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // The upload token must be held before the clip comes back, otherwise the upload would
        // begin without one.
        PublishTeacherFudaoDetailTest.awaitUploadToken(aty);
        recordAudio(aty, audio.getPath());

        final TextView media = aty.findViewById(R.id.publish_redact_valuable_detail_mediatv);
        // The upload runs in the background, and the label ends with 已上传 only once it is done. The
        // full text joins 音频 and the returned duration 00:05.
        AppHarness.waitFor(() -> media.getText().toString().endsWith("已上传"));
        assertEquals("音频 00:05 已上传", media.getText().toString());

        aty.findViewById(R.id.publish_redact_valuable_detail_btn).performClick();
        AppHarness.waitFor(aty::isFinishing);
        Map<String, String> sent = api.lastRequest("/v1/m/artcircle/save");
        assertEquals("101", sent.get("userId"));
        // Type chip 0 and major chip 0 are sent as contentType 经验分享 and majorIds 1, the id of the
        // first stored major.
        assertEquals("1", sent.get("majorIds"));
        assertEquals("经验分享", sent.get("contentType"));
        assertEquals("色彩心得", sent.get("title"));
        assertEquals("冷暖对比要大胆", sent.get("content"));
        assertEquals("音频", sent.get("worksType"));
        // the uploaded file is stored under the key that is posted as the path
        File stored = new File(new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads"), sent.get("path"));
        assertTrue(sent.get("path").endsWith(".amr"));
        // The three bytes written to the temp file are what the upload stored.
        assertEquals(3, stored.length());
    }

    @Test
    public void withoutATypeOrTitleNothingIsSent() throws Exception {
        PublishRedactValuableDetail aty = open();
        // The last save before this test is kept, so the final check shows that no new save was
        // sent, not that none exists.
        Map<String, String> before = api.lastRequest("/v1/m/artcircle/save");
        chip(aty, R.id.publish_redact_valuable_detail_majorrecyclerview, 1);
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_title_ed)).setText("标题");
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_input)).setText("内容");
        // First try: a major, a title and text, but no type chosen.
        aty.findViewById(R.id.publish_redact_valuable_detail_btn).performClick();

        chip(aty, R.id.publish_redact_valuable_detail_typerecyclerview, 1);
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_title_ed)).setText("");
        // Second try: a type, but an empty title. Neither try may send.
        aty.findViewById(R.id.publish_redact_valuable_detail_btn).performClick();
        // 100 ms lets any posted request run before the comparison.
        AppHarness.passTime(100);
        assertEquals(before, api.lastRequest("/v1/m/artcircle/save"));
        assertFalse(aty.isFinishing());
    }

    @Test
    public void aRefusedPostShowsTheServersMessageAndCanBeSentAgain() throws Exception {
        // Only a save titled 重复的帖子 is refused, with code 1 and a message the dialog must show
        // unchanged.
        api.answerFirst("/v1/m/artcircle/save", "{\"title\": \"重复的帖子\"}", "{\"code\": 1, \"msg\": \"帖子已存在\"}");
        final PublishRedactValuableDetail aty = open();
        chip(aty, R.id.publish_redact_valuable_detail_typerecyclerview, 2);
        chip(aty, R.id.publish_redact_valuable_detail_majorrecyclerview, 0);
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_title_ed)).setText("重复的帖子");
        ((EditText) aty.findViewById(R.id.publish_redact_valuable_detail_input)).setText("内容");
        aty.findViewById(R.id.publish_redact_valuable_detail_btn).performClick();
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("帖子已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The send button is enabled again after the refusal so the post can be resent.
        assertTrue(aty.findViewById(R.id.publish_redact_valuable_detail_btn).isEnabled());
        assertFalse(aty.isFinishing());
    }

    @Test
    public void anUploadWithoutTokenFailsAndClearsTheMedia() throws Exception {
        // The upload token request is refused. The screen shows a dialog titled 上传失败 and clears
        // the media label instead of keeping a clip it could not upload.
        api.answerFirst("/v1/m/qiniu/getUploadToken", "{}", "{\"code\": 1, \"msg\": \"无凭证\"}");
        final PublishRedactValuableDetail aty = open();
        File audio = File.createTempFile("xyxy", "_audio.amr");
        recordAudio(aty, audio.getPath());
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("上传失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("", ((TextView) aty.findViewById(R.id.publish_redact_valuable_detail_mediatv)).getText().toString());
    }
}
