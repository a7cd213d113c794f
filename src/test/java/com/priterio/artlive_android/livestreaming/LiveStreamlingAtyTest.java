/*
 * Drives the host side of a live class under Robolectric against the scripted test API. Each test
 * saves a login id, builds the activity from an intent carrying the live id and title, and waits
 * on the UI for the server answer. It then checks what was requested and what the screen shows.
 * Ending goes through Back or Close, then a confirmation dialog, then a save request, and only a
 * successful save finishes the activity. Permissions gate the start, and scripted answers keyed on
 * a test-only user id vary the server's replies.
 */
package com.priterio.artlive_android.livestreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamlingAtyTest {

    /**
     * The four runtime permissions the host screen needs. The same array is granted late in the
     * permission test, so the replayed callback finds all of them granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Saves userId as the logged-in id before the activity exists, so the requests it makes at
     * start carry it. permitted=false leaves the permissions ungranted, so the screen must ask for
     * them. setup() takes the activity through create, start and resume.
     */
    private static LiveStreamlingAty host(int liveId, String userId, boolean permitted) {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), userId);
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamlingAty.class)
                .putExtra("live_id", liveId).putExtra("teacher_title", "素描直播课");
        return Robolectric.buildActivity(LiveStreamlingAty.class, intent).setup().get();
    }

    /** Close (or Back) asks first; its 确定 ends the live class on the server. */
    private static void confirmEnd(LiveStreamlingAty aty) {
        aty.findViewById(R.id.toggleRecording_close).performClick();
        // The confirmation is a support-library dialog, so it is read through ShadowDialog,
        // because ShadowAlertDialog returns framework AlertDialogs only.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请确定结束直播。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The confirming button sits in the negative slot, so clicking BUTTON_NEGATIVE is what
        // sends the end request.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void hostsALiveClassAndEndsIt() throws Exception {
        ApiServer api = AppHarness.api();
        final LiveStreamlingAty aty = host(5, "101", true);
        final TextView name = aty.findViewById(R.id.toggleRecording_username);
        // The user name appears only once the address answer has been applied, so waiting on it
        // puts the request check after the request.
        AppHarness.waitFor(() -> "wang".equals(name.getText().toString()));
        assertEquals("101", api.lastRequest("/v1/m/qiniu/getRTMPPublicUrl").get("uid"));
        assertEquals("素描直播课", ((TextView) aty.findViewById(R.id.toggleRecording_title)).getText().toString());
        // A host sees neither the follow control nor the gift control in their own room.
        assertEquals(View.GONE, aty.findViewById(R.id.toggleRecording_att).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.toggleRecording_gift).getVisibility());

        // Back only raises the same confirmation as Close, so the activity must still be running
        // afterwards.
        aty.onBackPressed();
        assertFalse(aty.isFinishing());
        confirmEnd(aty);
        // The activity finishes only after the save request answers. The wait therefore comes
        // before checking that the request's id matches live id 5.
        AppHarness.waitFor(aty::isFinishing);
        assertEquals("5", api.lastRequest("/v1/m/qiniu/saveLiveFile").get("id"));
    }

    @Test
    public void aFailedEndKeepsTheRoomOpen() throws Exception {
        // Scripts the end request for uid 909, which host saves below as the login id, to answer
        // code 1, so only this test's save fails.
        AppHarness.api().answerFirst("/v1/m/qiniu/saveLiveFile", "{\"uid\": \"909\"}", "{\"code\": 1, \"msg\": \"失败\"}");
        final LiveStreamlingAty aty = host(5, "909", true);
        AppHarness.waitFor(() -> ((TextView) aty.findViewById(R.id.toggleRecording_username)).getText().length() > 0);
        confirmEnd(aty);
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // On failure an error dialog appears and the room stays open for another try.
        assertEquals("结束直播失败请重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(aty.isFinishing());
    }

    @Test
    public void noPublishAddressIsReported() throws Exception {
        AppHarness.api();
        // Live class 6 gets no publish address from the test server, so start-up reports an error
        // dialog instead of streaming.
        host(6, "101", true);
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误", shadowOf(dialog).getTitle().toString());
        assertEquals("获取地址信息失败请重试", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutPermissionsItAsksForThemAndStartsOnceGranted() throws Exception {
        AppHarness.api();
        LiveStreamlingAty aty = host(5, "101", false);
        ShadowActivity.PermissionsRequest asked = shadowOf(aty).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // The real sleep and the scheduler advance give any stray start-up work time to run. The
        // empty name then shows that nothing loaded before the grant.
        Thread.sleep(300);
        AppHarness.passTime(100);
        TextView name = aty.findViewById(R.id.toggleRecording_username);
        assertEquals("", name.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Replays the system's callback with a zero-filled result array, which means every
        // permission was granted, since PERMISSION_GRANTED is 0.
        aty.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppHarness.waitFor(() -> "wang".equals(name.getText().toString()));
    }

    @Test
    public void shareWaitsForTheTeacher() throws Exception {
        // The scripted answer carries only the address and the group id, with no teacher details.
        AppHarness.api().answerFirst("/v1/m/qiniu/getRTMPPublicUrl", "{\"uid\": \"910\"}",
                "{\"code\": 0, \"data\": {\"rtmpPublic\": \"rtmp://publish.example/art/5\", \"groupid\": \"room5\"}}");
        final LiveStreamlingAty aty = host(5, "910", true);
        // rtmpPublishModel is set once that answer is handled, and it is the only outward sign
        // here that the answer arrived.
        AppHarness.waitFor(() -> ReflectionHelpers.getField(aty, "rtmpPublishModel") != null);
        aty.findViewById(R.id.toggleRecording_share).performClick();
        // Without teacher details, share opens no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
