/*
 * Drives ApproveUserAty through Robolectric against the server from AppHarness.api(): an ID photo
 * is picked and uploaded, three text fields are typed, and the post button sends
 * /v1/m/user/my/authentication. setUp saves id 101 and grants permissions before the activity is
 * built, so the form opens for that user, and the sent userId of "101" proves it. Results are read
 * back from the server's recorded requests, the latest dialog text and the activity started next.
 * api.answerFirst stages a reply for a path, either a refusal with code 1 and a msg, or a "[]"
 * body that leads the screen to its network-failure dialog.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.PlayImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApproveUserAtyTest {
    /**
     * Rebuilt per test in setUp; recorded requests are read from it after each action.
     */
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();
    private ApproveUserAty approve;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(app, "101");
        // Granted before the activity exists, so that tapping the picker can go on to the gallery
        // intent.
        AccountTests.grantPermissions();
        // setup() runs create, start and resume, so every test begins with the form already
        // showing.
        approve = Robolectric.buildActivity(ApproveUserAty.class).setup().get();
    }

    /**
     * Only the name varies between tests, so a later check can pick out one test's request by its
     * realname.
     */
    private void fillForm(String name) {
        type(approve, R.id.approve_user_aty_name, name);
        type(approve, R.id.approve_user_aty_majors, "油画");
        type(approve, R.id.approve_user_aty_input, "十年教龄");
    }

    /** Picks and uploads a photo; a failed upload (token not here yet) re-enables the picker, so pick again. */
    private void uploadPhoto() throws Exception {
        View picker = approve.findViewById(R.id.approve_user_aty_post_idcard);
        View uploaded = approve.findViewById(R.id.approve_user_aty_genghuan_group);
        // The loop stops once the uploaded group shows, and is capped at 50 rounds. Each round
        // waits until either the upload has finished or the picker has been enabled again after a
        // failed try, and then picks again.
        for (int tries = 0; tries < 50 && uploaded.getVisibility() != View.VISIBLE; tries++) {
            click(approve, R.id.approve_user_aty_post_idcard);
            // nextStarted() gives the gallery intent that the click fired, and pickPhoto answers
            // it with a photo.
            AccountTests.pickPhoto(approve, AppHarness.nextStarted());
            AppHarness.waitFor(() -> uploaded.getVisibility() == View.VISIBLE || picker.isEnabled());
        }
        // If all 50 rounds fail, the test fails here instead of looping forever.
        assertEquals(View.VISIBLE, uploaded.getVisibility());
    }

    /** The ID photo is picked, previewed and uploaded, the form is sent, the hint page follows. */
    @Test
    public void photoUploadedAndApplicationSent() throws Exception {
        uploadPhoto();
        // After a finished upload the picker is hidden.
        assertEquals(View.GONE, approve.findViewById(R.id.approve_user_aty_post_idcard).getVisibility());
        click(approve, R.id.approve_user_aty_show_idcard);
        // startNext gives the PlayImageActivity started by the tap on the shown photo, so its
        // cancel button can be pressed.
        PlayImageActivity preview = AppHarness.startNext(PlayImageActivity.class);
        click(preview, R.id.play_image_activity_cancle);
        assertTrue(preview.isFinishing());

        fillForm("王老师");
        click(approve, R.id.approve_user_aty_post_btn);
        // The form finishes once the post succeeds, so the request has been recorded before it is
        // read below.
        AppHarness.waitFor(approve::isFinishing);
        ApprovedUserHintAty hint = AppHarness.startNext(ApprovedUserHintAty.class);
        Map<String, String> sent = api.lastRequest("/v1/m/user/my/authentication");
        assertEquals("101", sent.get("userId"));
        assertEquals("王老师", sent.get("realname"));
        assertEquals("油画", sent.get("realm"));
        // No field typed by fillForm sets this value, so it comes from the activity itself.
        assertEquals("认证", sent.get("authentication"));
        // Only the ending of the uploaded file name is fixed, so only ".png" is checked.
        assertTrue(sent.get("pic").endsWith(".png"));
        click(hint, R.id.approve_user_hint_back_btn);
        assertTrue(hint.isFinishing());
    }

    /** No photo → nothing sent; 更换 drops the upload again; a refused application shows the reason. */
    @Test
    public void missingPhotoOrRefusedApplicationStays() throws Exception {
        fillForm("李老师");
        // This is posted before any photo is uploaded. The check at the end of this block shows
        // that no request with this realname went out.
        click(approve, R.id.approve_user_aty_post_btn);
        uploadPhoto();
        // 更换 drops the uploaded photo and shows the picker again, so the second post also has no
        // photo.
        click(approve, R.id.approve_user_aty_genghuan_btn);
        assertEquals(View.VISIBLE, approve.findViewById(R.id.approve_user_aty_post_idcard).getVisibility());
        click(approve, R.id.approve_user_aty_post_btn);
        // The condition is already true. It only gives waitFor its turn before the check below.
        AppHarness.waitFor(() -> true);
        assertFalse(sent(api, "/v1/m/user/my/authentication", "realname", "李老师"));

        // The next authentication request carrying realname 李老师 is answered with code 1 and msg
        // 资料不全.
        api.answerFirst("/v1/m/user/my/authentication", "{\"realname\": \"李老师\"}", "{\"code\": 1, \"msg\": \"资料不全\"}");
        uploadPhoto();
        click(approve, R.id.approve_user_aty_post_btn);
        AppHarness.waitFor(() -> dialog() != null);
        // The reply's msg sits between the dialog's title and its button text.
        assertEquals("认证失败|资料不全|确定", dialog());
        assertFalse(approve.isFinishing());
        // No hint page was started after the refusal.
        assertNull(AppHarness.nextStarted());
    }

    /** A photo the gallery gives no path for is refused with a message; a failed upload token says so on opening. */
    @Test
    public void unreadablePhotoOrMissingTokenSaysSo() throws Exception {
        click(approve, R.id.approve_user_aty_post_idcard);
        // The gallery result points at a content URI that no provider serves, so the activity gets
        // no file path for it.
        shadowOf(approve).receiveResult(AppHarness.nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/images/1")));
        assertEquals("上传失败|无法读取图片|确定", dialog());
        // The picker stays enabled after the refusal, so another photo can be chosen.
        assertTrue(approve.findViewById(R.id.approve_user_aty_post_idcard).isEnabled());

        // The "[]" token reply is staged before a fresh activity is built, because the failure
        // dialog is awaited right after that activity opens.
        api.answerFirst("/v1/m/qiniu/getUploadToken", "{}", "[]");
        Robolectric.buildActivity(ApproveUserAty.class).setup();
        AppHarness.waitFor(() -> "加载失败|请检查网络|确定".equals(dialog()));
    }
}
