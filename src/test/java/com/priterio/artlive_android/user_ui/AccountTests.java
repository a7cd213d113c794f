/*
 * Static helpers that the account and user-list tests share, built on Robolectric shadows. The
 * view helpers find a view by id and cast it, so a wrong id or type fails at the call site with a
 * NullPointerException or ClassCastException. dialog flattens the latest showing dialog into one
 * pipe-joined string, with collect walking its view tree depth-first. pickPhoto answers a gallery
 * pick in three steps: it writes a temp file, points the Gallery provider at the file, and
 * registers the provider under the media authority before delivering a content Uri. Any query the
 * activity makes on that Uri then returns the file's path.
 */
package com.priterio.artlive_android.user_ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import apiserver.ApiServer;

/**
 * Steps the account tests share: typing, clicking, the text of the dialog on screen, granting what
 * PermissionChecker asks for, and a gallery that answers a picked photo.
 */
public final class AccountTests {
    /**
     * No instances; every member is static.
     */
    private AccountTests() {
    }

    /**
     * Sets the text directly without key events, so text watchers on the field run but key
     * listeners do not.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // performClick runs the click listener directly, without touch events, and it does so even
        // when the view is hidden.
        activity.findViewById(id).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next activity the app starts and gives its intent. */
    public static Intent started() throws Exception {
        // A one-element array lets the lambda store the intent, because lambdas can only capture
        // effectively final locals. The condition both fetches and tests, so the intent that ends
        // the wait is the one returned.
        final Intent[] started = new Intent[1];
        AppHarness.waitFor(() -> (started[0] = AppHarness.nextStarted()) != null);
        return started[0];
    }

    /** Whether the last request to path carried field = value (the stand-in serves every test of the run). */
    public static boolean sent(ApiServer api, String path, String field, String value) {
        // Gives false for a path that was never requested. Only the last request counts, so an
        // earlier request carrying the value is not seen.
        Map<String, String> last = api.lastRequest(path);
        return last != null && value.equals(last.get(field));
    }

    /** The texts of the dialog showing now ("title|message|button"), or null when none shows. */
    public static String dialog() {
        // The latest dialog may already have been dismissed, so isShowing is checked as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder texts = new StringBuilder();
        // Starting from the decor view covers the title, message and buttons in layout order.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Only visible, non-empty TextViews count, and Buttons are TextViews, so their labels join
        // in too. The first text gets no separator: title "a", message "b" and button "c" give
        // "a|b|c".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        // Recurses into every child, so texts nested in any layout depth are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void grantPermissions() {
        // Grants these four permissions to the whole application, so they hold for every activity
        // in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Answers the activity's gallery pick with a photo file; returns its path. */
    public static String pickPhoto(Activity activity, Intent pick) throws IOException {
        // Fails the calling test if the activity started anything other than a pick.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // A static field, so it is set before the provider is registered, and every query sees the
        // latest picked path.
        Gallery.path = photo.getPath();
        // Registered under MediaStore.AUTHORITY, the authority of the content Uri delivered below.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return photo.getPath();
    }

    /** The media store as far as the photo pick reads it: every row is the picked file. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by all Gallery instances. It is null until pickPhoto sets it, and then the query
         * returns a row whose DATA value is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports a PNG, matching the temp file's extension.
            return "image/png";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
