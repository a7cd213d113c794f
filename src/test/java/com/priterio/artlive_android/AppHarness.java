/*
 * Test helpers around Robolectric. api starts one HTTP API server for the JVM and points the app
 * at it through a system property. waitFor and passTime drive the main looper. nextStarted and
 * startNext turn intents the app fired into built activities. Tests call api first so each one
 * starts with its own recorded requests.
 */
package com.priterio.artlive_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Runs the app as Android would under Robolectric: one API stand-in per JVM (artlive.api points the app at it),
 * the main looper driven while background (Rx) work finishes, and each activity the app starts built from its intent.
 */
public final class AppHarness {
    private static ApiServer api;
    private static Object testApp;

    private AppHarness() {
    }

    /** The API stand-in, with the data file's answers and no requests at the start of each test. */
    public static synchronized ApiServer api() throws Exception {
        // The server starts only once. Robolectric gives each test a new Application, so a changed
        // application marks a new test and triggers a reset.
        if (api == null) {
            api = ApiServer.start();
            System.setProperty("artlive.api", api.url());
        } else if (testApp != RuntimeEnvironment.getApplication()) {
            api.reset();
        }
        testApp = RuntimeEnvironment.getApplication();
        return api;
    }

    /** Idles the main looper until the condition holds (15 s at most, for a busy machine). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        // Idling before the first check runs work that is already posted, so a condition it
        // satisfies passes without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 15 s");
            }
            // The real sleep lets background threads hand results to the looper. The 15 s deadline
            // is wall time, not looper time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper's clock run, for delayed posts such as the splash. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next intent the app started, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue, so the next call returns the
        // following one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the next activity the app started, which must be of the given class. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the intent, so its
        // extras reach the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
