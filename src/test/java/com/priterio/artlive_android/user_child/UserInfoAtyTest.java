/*
 * Robolectric tests for UserInfoAty, the profile editor. It loads the profile for the saved id,
 * lets the intro be edited in MultiLineAty and a photo be picked and uploaded, then posts every
 * field to /v1/m/user/info/edit and finishes. Results from the editor and the picker are fed back
 * by hand with shadowOf(...).receiveResult, because no real activity stack returns them. A refused
 * save and a failed load are checked through AccountTests.dialog, which reads the texts of the
 * dialog that is showing.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioGroup;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.AccountTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoAtyTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        // Each test saves its own id, so setUp only fetches the server handle.
        api = AppHarness.api();
    }

    /** The profile loads; a new photo is uploaded, the intro edited in MultiLineAty, and all is saved. */
    @Test
    public void editsProfileWithPhotoAndIntro() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        // Granted before the activity is built, so any permission check the photo pick makes
        // already passes.
        AccountTests.grantPermissions();
        final UserInfoAty info = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        // The nickname filling in marks the end of the profile load; the intro and sex checks
        // below depend on it.
        AppHarness.waitFor(() -> "小画家".equals(text(info, R.id.user_info_aty_nickname)));
        assertEquals("爱画画", text(info, R.id.user_info_aty_intro));
        // The loaded profile selects the man button in the sex RadioGroup.
        assertEquals(R.id.user_info_aty_man, ((RadioGroup) info.findViewById(R.id.user_info_aty_sex)).getCheckedRadioButtonId());

        click(info, R.id.user_info_aty_intro);
        // The intent that the intro click starts is used twice: to build MultiLineAty and as the
        // request intent for receiveResult.
        Intent edit = AppHarness.nextStarted();
        MultiLineAty editor = Robolectric.buildActivity(MultiLineAty.class, edit).setup().get();
        assertEquals("爱画画", text(editor, R.id.multiline_aty_et));
        type(editor, R.id.multiline_aty_et, "爱画画也爱唱歌");
        click(editor, R.id.multiline_aty_title_savebtn);
        // The editor's result is not delivered on its own. The result code and intent that its
        // save button set are passed to info here, which updates the intro text.
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("爱画画也爱唱歌", text(info, R.id.user_info_aty_intro));

        click(info, R.id.user_info_aty_photo);
        Intent pick = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A three-byte temp file is enough, because only its name is compared with what reaches
        // the upload endpoint.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Answers with a file Uri, unlike AccountTests.pickPhoto, which answers with a content Uri
        // served by a fake media provider.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload result lands in the private photo field, which is read by reflection because
        // no view shows it.
        AppHarness.waitFor(() -> "photo-141.jpg".equals(ReflectionHelpers.getField(info, "photo")));
        assertEquals(photo.getName(), api.lastRequest("/v1/m/qiniu/qiniuUpload").get("file"));

        type(info, R.id.user_info_aty_nickname, "小画家二号");
        click(info, R.id.user_info_aty_woman);
        click(info, R.id.user_info_aty_savebtn);
        // A successful save finishes the activity, so waiting on isFinishing also waits for the
        // edit request.
        AppHarness.waitFor(info::isFinishing);
        Map<String, String> saved = api.lastRequest("/v1/m/user/info/edit");
        assertEquals("141", saved.get("id"));
        assertEquals("小画家二号", saved.get("nickname"));
        assertEquals("photo-141.jpg", saved.get("photo"));
        // images, details and address were never edited, yet they are still sent as loaded; the
        // save posts every field, not only the changed ones.
        assertEquals("work-1.jpg,work-2.jpg", saved.get("images"));
        assertEquals("爱画画也爱唱歌", saved.get("intro"));
        assertEquals("学素描三年", saved.get("details"));
        // Checking the woman button is sent as sex 2.
        assertEquals("2", saved.get("sex"));
        assertEquals("杭州", saved.get("address"));
    }

    /** A refused save shows the server's reason and stays; a failed load says to check the network. */
    @Test
    public void refusedSaveAndFailedLoadAreShown() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        final UserInfoAty info = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        AppHarness.waitFor(() -> "小画家".equals(text(info, R.id.user_info_aty_nickname)));
        // An empty nickname makes the server refuse the save.
        type(info, R.id.user_info_aty_nickname, "");
        click(info, R.id.user_info_aty_savebtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("保存失败|昵称不能为空|确定", dialog());
        // A refused save leaves the activity open so the user can correct the field.
        assertFalse(info.isFinishing());

        // Queued before id 149 is saved, so the profile load for that id gets a bare JSON string
        // instead of a profile.
        api.answerFirst("/v1/m/user/info", "{\"loginUserId\": \"149\"}", "\"unavailable\"");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "149");
        UserInfoAty failed = Robolectric.buildActivity(UserInfoAty.class).setup().get();
        AppHarness.waitFor(() -> "加载失败|请检查网络|确定".equals(dialog()));
        // No profile arrived, so the nickname field stays empty.
        assertTrue(text(failed, R.id.user_info_aty_nickname).isEmpty());
    }
}
