/*
 * Robolectric tests of PublishAudioAty, the hold-to-record screen. Pressing the record button
 * starts the recorder and a one-second timer. Releasing stops it after a short delay. The done
 * button returns the recording's path and the shown duration as the activity result. Permissions
 * are granted before the activity is built; without them a press only asks for permission.
 */
package com.priterio.artlive_android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PublishAudioAtyTest {

    private static void touch(View view, int action) {
        // Down time and event time are both the current uptime, at a fixed point 10,10 inside the
        // view with no meta state. dispatchTouchEvent runs the view's own touch handling, as a
        // finger would.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void holdToRecordThenDoneHandsBackThePathAndDuration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        final PublishAudioAty aty = Robolectric.buildActivity(PublishAudioAty.class).setup().get();
        final View ok = aty.findViewById(R.id.publish_audio_audiook_btn);
        View record = aty.findViewById(R.id.publish_audio_btn);
        assertFalse(ok.isEnabled());

        touch(record, MotionEvent.ACTION_DOWN);
        assertTrue(record.isActivated());
        assertEquals("录制中", ((TextView) aty.findViewById(R.id.publish_audio_hint_tv)).getText().toString());
        // the timer ticks once a second from the start; 3 s counted enables 完成
        AppHarness.waitFor(() -> ok.isEnabled());
        // waitFor returns as soon as done is enabled, so the timer is read at the third tick,
        // 00:03.
        assertEquals("00:03", ((TextView) aty.findViewById(R.id.publish_audio_time_tv)).getText().toString());
        touch(record, MotionEvent.ACTION_UP);
        // Advancing 300 ms lets the delayed stop run; afterwards the button is inactive and the
        // idle hint is back.
        AppHarness.passTime(300);
        assertFalse(record.isActivated());
        assertEquals("按住录音最多可录制5分钟", ((TextView) aty.findViewById(R.id.publish_audio_hint_tv)).getText().toString());

        // the platform recorder of the test writes no file: put the recording where the screen recorded it
        File recordFile = ReflectionHelpers.getField(aty, "recordFile");
        recordFile.getParentFile().mkdirs();
        assertTrue(recordFile.createNewFile());
        ok.performClick();

        ShadowActivity shadow = shadowOf(aty);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertNotNull(result);
        // The result carries the file path under audio_key and the timer text under media_time,
        // which the publish editors show as the clip length.
        assertEquals(recordFile.getPath(), result.getStringExtra("audio_key"));
        assertEquals("00:03", result.getStringExtra("media_time"));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void aPressWithinTheStopDelayReleasesTheRunningRecorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        PublishAudioAty aty = Robolectric.buildActivity(PublishAudioAty.class).setup().get();
        View record = aty.findViewById(R.id.publish_audio_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        // Down and up at once leave the stop still pending when the second press comes.
        touch(record, MotionEvent.ACTION_UP);
        // The recorder is read between the presses because the second press replaces the
        // mediaRecorder field.
        MediaRecorder first = ReflectionHelpers.getField(aty, "mediaRecorder");
        touch(record, MotionEvent.ACTION_DOWN);
        // The second press must release the first recorder before recording again, and the button
        // becomes active once more.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertTrue(record.isActivated());
    }

    @Test
    public void withoutMicrophonePermissionNothingIsRecordedAndNoFileIsReturned() {
        // No permissions are granted here: the press requests one and the button stays inactive.
        PublishAudioAty aty = Robolectric.buildActivity(PublishAudioAty.class).setup().get();
        View record = aty.findViewById(R.id.publish_audio_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        assertFalse(record.isActivated());
        assertNotNull(shadowOf(aty).getLastRequestedPermission());

        View ok = aty.findViewById(R.id.publish_audio_audiook_btn);
        // Done is enabled by hand to reach its click handler; with nothing recorded the screen
        // does not finish.
        ok.setEnabled(true);
        ok.performClick();
        assertFalse(aty.isFinishing());
    }
}
