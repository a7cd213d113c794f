/*
 * Drives the three media viewer screens through their static start methods from a plain caller
 * activity and checks what each one shows or plays. The image test checks the path extra and that
 * a tap on the image closes the screen. The video test builds the started intent under its own
 * controller so it can pause the activity and see playback stop. The replay test works the media
 * controller's play, faster, slower and normal buttons and reads the player's private speed field.
 */
package com.priterio.artlive_android.shorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.utils.AtyAnim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The full-screen image and video viewers and the replay player, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    /**
     * A fully set-up bare Activity, built once per test instance, so each start call has a live
     * context to launch from.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void imageViewerShowsTheImageAndClosesOnTap() {
        ImageDetailActivity.start(caller, "http://img.example/a.png");
        // Runs the transition the callers play right after starting a viewer, so the test covers
        // that same sequence on the caller.
        AtyAnim.centUp(caller);
        ImageDetailActivity aty = AppHarness.startNext(ImageDetailActivity.class);
        assertEquals("http://img.example/a.png", aty.getIntent().getStringExtra("path"));
        aty.findViewById(R.id.image_detail_activity_img).performClick();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void videoViewerPlaysWhileShownAndStopsWhenLeft() {
        VideoDetailActivity.start(caller, "http://video.example/a.mp4");
        // Built from the intent that start() fired, rather than through startNext, so the test
        // keeps the controller and can call pause() on it.
        ActivityController<VideoDetailActivity> controller =
                Robolectric.buildActivity(VideoDetailActivity.class, AppHarness.nextStarted()).setup();
        PLVideoTextureView video = controller.get().findViewById(R.id.video_detail_activity_video);
        assertTrue(video.isPlaying());
        controller.pause();
        assertFalse(video.isPlaying());
        controller.get().findViewById(R.id.video_detail_activity_cancle).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void replayPlaysAndItsControllerPausesAndSetsTheSpeeds() {
        ChongBoDetailActivity.start(caller, "http://replay.example/r.m3u8");
        ChongBoDetailActivity aty = AppHarness.startNext(ChongBoDetailActivity.class);
        PLVideoTextureView video = aty.findViewById(R.id.chongbo_detail_activity_video);
        assertTrue(video.isPlaying());

        // The play button toggles: the first click pauses, the second resumes.
        aty.findViewById(R.id.media_controller_play).performClick();
        assertFalse(video.isPlaying());
        aty.findViewById(R.id.media_controller_play).performClick();
        assertTrue(video.isPlaying());

        aty.findViewById(R.id.media_controller_faster).performClick();
        // The field is private, so it is read through reflection and compared as a raw int with
        // the value each speed button leaves in it.
        assertEquals(131073, (int) ReflectionHelpers.getField(video, "playSpeed"));
        aty.findViewById(R.id.media_controller_slower).performClick();
        assertEquals(65538, (int) ReflectionHelpers.getField(video, "playSpeed"));
        aty.findViewById(R.id.media_controller_normal).performClick();
        assertEquals(65537, (int) ReflectionHelpers.getField(video, "playSpeed"));
    }
}
