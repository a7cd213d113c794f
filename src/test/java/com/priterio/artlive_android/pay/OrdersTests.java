/*
 * Static helpers that the order, payment and publish Robolectric tests share. Each one reads a
 * TextView's text, clicks a view, reports the alert dialog or popup window on screen, peeks at the
 * next started activity, or reaches a RecyclerView row in a single call. dialog() and popup()
 * return null unless something is both present and showing, so tests can poll them inside
 * AppHarness.waitFor. None of them keeps state; each reads the Robolectric shadows of the
 * application at the moment it is called.
 */
package com.priterio.artlive_android.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Steps the order and payment tests share: texts, clicks, the error dialog showing now, the popup
 * showing now and a list row.
 */
public final class OrdersTests {
    /**
     * The constructor is private because the class only holds static methods.
     */
    private OrdersTests() {
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // the activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** "title|message" of the alert dialog showing now, or null when none shows. */
    public static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked too; without it a test
        // would see a closed error dialog as still open.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Title and message are joined with "|" so one assertEquals covers both; a title 支付异常 with
        // message 请检查网络重试 gives "支付异常|请检查网络重试".
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    /** The content of the popup window showing now, or null when none shows. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** The next activity the app started, left in place for AppHarness.nextStarted(), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Lets a background payment answer (a thread, then the main looper) arrive. */
    public static void settle() throws Exception {
        // Sleeps 300 ms of real time for the background thread, then calls waitFor with an
        // always-true condition so the harness handles the main-looper half before returning.
        Thread.sleep(300);
        AppHarness.waitFor(() -> true);
    }

    /** Row position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is first measured and
        // laid out at a fixed 720 x 2000 pixels. findViewHolderForAdapterPosition returns null for
        // a row outside those bounds, and reading itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
