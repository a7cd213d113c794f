/*
 * Manual launcher, not an assertion test. It resolves the launcher activity from the manifest and
 * builds it. After each step it settles, so every activity the app starts is built in turn and
 * becomes the current screen, which the clicks then act on. At the end it prints the view tree and
 * draws the decor view to a PNG.
 */
package com.priterio.artlive_android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the API stand-in on a free loopback port, the manifest's LAUNCHER activity, the splash time, each
 * activity the app starts, then clicks on the views -Dclicks=id,id names (following the screens they open); prints
 * the last screen's views and saves target/screenshots/launch.png. Not in the suite (the name doesn't end in Test):
 *   mvn -q test -Dtest=LaunchApp [-Dclicks=id1,id2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    /**
     * Holds the activity built most recently. settle replaces it whenever the app starts another
     * one, so id lookups and the final dump follow navigation.
     */
    private Activity screen;

    @Test
    public void launch() throws Exception {
        AppHarness.api();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        settle();
        // Two seconds of looper time let delayed posts such as the splash fire. The second settle
        // then opens whatever they started.
        AppHarness.passTime(2000);
        settle();
        // An unset property splits into one empty string, which the check skips, so no clicks run.
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            // Ids are looked up by name in the current screen's package resources.
            int id = screen.getResources().getIdentifier(click, "id", screen.getPackageName());
            System.out.println("click " + click + " -> " + screen.findViewById(id).performClick());
            settle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode on the class makes this draw produce real pixels.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/launch.png");
        // Creates target/screenshots if it is missing; each run overwrites the PNG.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Lets background answers arrive, then opens each activity the app started, as Android would. */
    private void settle() throws Exception {
        pause();
        // Loops because a new activity may start another while it is being created. The loop ends
        // when the started-intent queue is empty.
        for (Intent next; (next = AppHarness.nextStarted()) != null; ) {
            System.out.println("started: " + next);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            pause();
        }
    }

    private static void pause() throws Exception {
        long until = System.currentTimeMillis() + 1000;
        // The condition only waits for wall time, so waitFor keeps idling the looper for a full
        // second.
        AppHarness.waitFor(() -> System.currentTimeMillis() > until);
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids with no resource entry name throw here; the view is then printed without an id.
            try { id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
