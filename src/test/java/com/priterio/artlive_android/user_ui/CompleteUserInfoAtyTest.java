/*
 * Drives CompleteUserInfoAty, the profile step after sign-up. Its intent carries a sign-in type in
 * "approve_login", an optional account model in "approve_model" and a phone number in "mobile".
 * Type 4 with no model is the phone path and saves through /v1/m/user/saveCompleteUser. Types 1, 2
 * and 3 carry WeChat, QQ and Weibo models, parsed from JSON with Gson, and save through the
 * wechat, qq and sina login paths. Each test checks the recorded request, the user id kept by
 * HttpHelp, the latest dialog or the activity started next.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.QQLoginModel;
import com.priterio.artlive_android.model.WeiXinLoginModel;
import com.priterio.artlive_android.model.WeiboLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoAtyTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No user id is saved here, so the id checked after a save is the one the save stored.
        api = AppHarness.api();
    }

    /**
     * Builds the activity straight from an intent with all three extras; model is null on the
     * phone path.
     */
    private CompleteUserInfoAty open(int type, Serializable model, String mobile) throws Exception {
        Intent intent = new Intent(app, CompleteUserInfoAty.class)
                .putExtra("approve_login", type).putExtra("approve_model", model).putExtra("mobile", mobile);
        return Robolectric.buildActivity(CompleteUserInfoAty.class, intent).setup().get();
    }

    /**
     * Sets only nickname and password before posting; sex and photo stay as the form already has
     * them.
     */
    private void submit(CompleteUserInfoAty complete, String nickname, String psw) {
        type(complete, R.id.complete_userinfo_aty_nickname_et, nickname);
        type(complete, R.id.complete_userinfo_aty_pass_et, psw);
        click(complete, R.id.complete_userinfo_aty_post_btn);
    }

    /** After phone sign-up: photo uploaded, profile saved, id kept, on to choosing majors, the login stack closed. */
    @Test
    public void phoneAccountSavesProfileAndGoesOnToMajors() throws Exception {
        AccountTests.grantPermissions();
        CompleteUserInfoAty complete = open(4, null, "13800000003");
        click(complete, R.id.complete_userinfo_aty_photo);
        // started() gives the gallery intent that the photo tap fired, and pickPhoto answers it.
        AccountTests.pickPhoto(complete, AccountTests.started());
        // The test waits for the post button to be enabled and takes that as the upload having
        // ended.
        AppHarness.waitFor(() -> complete.findViewById(R.id.complete_userinfo_aty_post_btn).isEnabled());
        // Choosing woman is sent below as sex "2".
        click(complete, R.id.complete_userinfo_aty_woman);
        submit(complete, "小画家", "secret1");

        AppHarness.waitFor(complete::isFinishing);
        // The id stored after the save reply is 103 here.
        assertEquals(Integer.valueOf(103), HttpHelp.getUserId(app));
        AppHarness.startNext(UserMajorSelectAty.class);
        Map<String, String> sent = api.lastRequest("/v1/m/user/saveCompleteUser");
        assertEquals("小画家", sent.get("nickname"));
        assertEquals("13800000003", sent.get("mobile"));
        assertEquals("secret1", sent.get("psw"));
        assertEquals("2", sent.get("sex"));
        // photo holds the uploaded file's name, and the file is checked on disk under a folder in
        // java.io.tmpdir.
        assertTrue(new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads/" + sent.get("photo")).isFile());
    }

    /** After a QQ, Weibo or WeChat sign-in: each sign-in starts the form with the account's name, photo and sex, and saves through its own call with its ids and place. */
    @Test
    public void signInAccountsSaveWithTheirIds() throws Exception {
        Gson gson = new Gson();
        // Profile fields shared by all three accounts. Gender 女 is expected as sex "2", and
        // iconurl is expected as photo.
        String profile = "\"name\": \"画友\", \"iconurl\": \"http://img.example/a.png\", \"gender\": \"女\", "
                + "\"country\": \"中国\", \"province\": \"浙江\", \"city\": \"杭州\"";
        // Each row holds the sign-in type, the account model, the save path, the id field name,
        // the expected id value and the expected user id. For example, the QQ row expects qqUid
        // "qq-new" on /v1/m/user/login/qq and user id 104.
        Object[][] cases = {
                {1, gson.fromJson("{\"uid\": \"wx-uid\", \"unionid\": \"wx-union\", \"openid\": \"wx-open\", " + profile + "}", WeiXinLoginModel.class),
                        "/v1/m/user/login/wechat", "unionid", "wx-union", 106},
                {2, gson.fromJson("{\"uid\": \"qq-new\", " + profile + "}", QQLoginModel.class), "/v1/m/user/login/qq", "qqUid", "qq-new", 104},
                {3, gson.fromJson("{\"uid\": \"wb-new\", " + profile + "}", WeiboLoginModel.class), "/v1/m/user/login/sina", "sinaUid", "wb-new", 105}};
        for (Object[] c : cases) {
            // Each case opens a fresh activity with the same phone number, so only the row's
            // values differ.
            CompleteUserInfoAty complete = open((Integer) c[0], (Serializable) c[1], "13800000004");
            // The nickname field is prefilled from the model's name before anything is typed.
            assertEquals("画友", ((EditText) complete.findViewById(R.id.complete_userinfo_aty_nickname_et)).getText().toString());
            type(complete, R.id.complete_userinfo_aty_pass_et, "secret1");
            click(complete, R.id.complete_userinfo_aty_post_btn);
            AppHarness.waitFor(complete::isFinishing);
            // c[5] is boxed as an Integer, so it compares equal to the Integer returned by
            // getUserId.
            assertEquals(c[5], HttpHelp.getUserId(app));
            Map<String, String> sent = api.lastRequest((String) c[2]);
            assertEquals(c[4], sent.get((String) c[3]));
            assertEquals("13800000004", sent.get("mobile"));
            // The six fields are joined with "|" so one assert shows every mismatch at once.
            assertEquals("画友|2|http://img.example/a.png|中国|浙江|杭州", String.join("|", sent.get("nickname"), sent.get("sex"),
                    sent.get("photo"), sent.get("country"), sent.get("province"), sent.get("city")));
        }
        // The WeChat save is checked by unionid in the loop, and here it is confirmed to carry
        // openid too.
        assertTrue(sent(api, "/v1/m/user/login/wechat", "openid", "wx-open"));
    }

    /** A short or spaced password is refused before sending; a refused save shows the reason. */
    @Test
    public void badPasswordOrRefusedSaveStays() throws Exception {
        // Staged before opening, so that only the save with nickname "taken" is refused, with msg
        // 昵称已被使用.
        api.answerFirst("/v1/m/user/saveCompleteUser", "{\"nickname\": \"taken\"}", "{\"code\": 1, \"msg\": \"昵称已被使用\"}");
        CompleteUserInfoAty complete = open(4, null, "13800000005");
        // Five characters is refused, and so is "secret 1" with its space; "secret1" later passes.
        submit(complete, "short", "12345");
        assertEquals("密码错误|密码不能包含空格,不能小于六位|确定", dialog());
        submit(complete, "spaced", "secret 1");
        assertEquals("密码错误|密码不能包含空格,不能小于六位|确定", dialog());
        // Both refusals happen before any request, so no save with this mobile is recorded.
        assertFalse(sent(api, "/v1/m/user/saveCompleteUser", "mobile", "13800000005"));

        // Dismissed before the next submit, so the dialog awaited next is the server's refusal.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        submit(complete, "taken", "secret1");
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("注册失败|昵称已被使用|确定", dialog());
        // After a refused save the post button is enabled again for another try.
        assertTrue(complete.findViewById(R.id.complete_userinfo_aty_post_btn).isEnabled());
        assertFalse(complete.isFinishing());
    }

    /** A photo the gallery gives no path for is refused with a message; a failed upload token says so. */
    @Test
    public void unreadablePhotoOrMissingTokenSaysSo() throws Exception {
        AccountTests.grantPermissions();
        CompleteUserInfoAty complete = open(4, null, "13800000006");
        click(complete, R.id.complete_userinfo_aty_photo);
        // A content URI with no provider behind it gives no file path.
        shadowOf(complete).receiveResult(AccountTests.started(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/images/1")));
        assertEquals("上传失败|无法读取图片|确定", dialog());
        assertTrue(complete.findViewById(R.id.complete_userinfo_aty_post_btn).isEnabled());

        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // With the token request answered by "[]", a tap on the photo ends in the network-failure
        // dialog.
        api.answerFirst("/v1/m/qiniu/getUploadToken", "{}", "[]");
        click(complete, R.id.complete_userinfo_aty_photo);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("上传失败|请检查网络|确定", dialog());
    }
}
