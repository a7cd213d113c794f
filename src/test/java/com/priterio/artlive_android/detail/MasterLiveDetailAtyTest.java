/*
 * Drives the live-class detail screen under Robolectric against the scripted API server, checking
 * each state's labels and where the subscribe group leads. Every test opens the screen through
 * open(), which stores a login id first when one is given and then blocks until the status label
 * is filled, so assertions see loaded data and not layout defaults. Clicks that reach the server
 * are followed by a wait on the outgoing request or on the next started activity. lastRequest is
 * then read to check the fields the screen sent. Per-test replies are set with answerFirst before
 * the screen is opened.
 */
package com.priterio.artlive_android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.livestreaming.LookLiveStreamlingAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.PayActivity;
import com.priterio.artlive_android.shorvideo.ChongBoDetailActivity;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MasterLiveDetailAtyTest {

    /** Opens the detail of a live class (logged in as userId unless null) and waits until it is filled. */
    private static MasterLiveDetailAty open(int liveId, String userId) throws Exception {
        // The id must be saved before the activity is built, because the detail request sent
        // during setup carries loginUserId and the scripted reply for course 2 depends on it.
        if (userId != null) {
            HttpHelp.saveId(RuntimeEnvironment.getApplication(), userId);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterLiveDetailAty.class).putExtra("live_id", liveId);
        final MasterLiveDetailAty aty = Robolectric.buildActivity(MasterLiveDetailAty.class, intent).setup().get();
        // The status label is the readiness signal: waiting on it keeps later assertions from
        // reading the screen before the detail reply has been applied.
        AppHarness.waitFor(() -> text(aty, R.id.masterlivedetail_livestatus_tv).length() > 0);
        return aty;
    }

    private static String text(MasterLiveDetailAty aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    /**
     * Reads the most recent AlertDialog, so call it only after the action that shows the dialog;
     * otherwise an earlier dialog would be the one checked.
     */
    private static void assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void showsTheCourseAndOpensItsTeacher() throws Exception {
        AppHarness.api();
        // No login; course 1 is the default preview priced 30.0 and taught by teacher 7.
        MasterLiveDetailAty aty = open(1, null);
        assertEquals("预告", text(aty, R.id.masterlivedetail_livestatus_tv));
        assertEquals("预约", text(aty, R.id.masterlivedetail_subscribe_btn));
        assertEquals("30.0", text(aty, R.id.masterlivedetail_price_tv));
        assertEquals("讲堂课堂 :", text(aty, R.id.masterlivedetail_type_tv));
        assertEquals("2030-06-01 19:00", text(aty, R.id.masterlivedetail_time_tv));
        // Shown as booked count over capacity; the full-booking test sets the two numbers equal to
        // disable booking.
        assertEquals("5 / 30", text(aty, R.id.masterlivedetail_subscribe_tv));
        assertEquals("美术 设计", text(aty, R.id.masterlivedetail_major_tv));
        assertEquals("王大师", text(aty, R.id.masterlivedetail_name_tv));
        assertEquals("关注", text(aty, R.id.masterlivedetail_attention_tv));
        assertEquals("https://share.liveclass.example/view/live.html?id=1",
                shadowOf((android.webkit.WebView) aty.findViewById(R.id.masterlivedetail_aty_webview)).getLastLoadedUrl());

        // Tapping the portrait starts the teacher page with the course's teacherId, 7, passed as
        // teacher_id.
        aty.findViewById(R.id.masterlivedetail_teacherimg).performClick();
        Intent next = AppHarness.nextStarted();
        assertEquals(MasterDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("teacher_id", 0));
    }

    @Test
    public void bookingNeedsLoginThenHandsTheOrderToPayment() throws Exception {
        ApiServer api = AppHarness.api();
        MasterLiveDetailAty aty = open(1, null);
        aty.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        // Logging in after the screen is already open still takes effect, because the id is read
        // when the group is clicked, not when the detail loads.
        HttpHelp.saveId(aty, "101");
        aty.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        // The order request is asynchronous, so the test waits for the payment screen to be
        // started before taking the intent.
        AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = AppHarness.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The order number comes from the order-save reply, and the price is passed as a double
        // equal to the displayed 30.0.
        assertEquals("L1001", pay.getStringExtra("order_no"));
        assertEquals(30.0, pay.getDoubleExtra("price", 0), 0);
        // The order names the logged-in user, 101, as buyer and the course teacher, 7, as seller,
        // with the displayed price.
        Map<String, String> order = api.lastRequest("/v1/m/order/save/live");
        assertEquals("101", order.get("buyerId"));
        assertEquals("7", order.get("sellerId"));
        assertEquals("30.0", order.get("price"));
    }

    @Test
    public void aBookingWithoutOrderIsReported() throws Exception {
        // Buyer 903's order request gets code 1 and no order number, which the screen must report
        // with a dialog instead of opening payment.
        AppHarness.api().answerFirst("/v1/m/order/save/live", "{\"buyerId\": \"903\"}", "{\"code\": 1, \"msg\": \"满员\"}");
        MasterLiveDetailAty aty = open(1, "903");
        aty.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertDialog("预约失败", "请检查网络重试");
        // No activity was started, so payment never opened.
        assertEquals(null, AppHarness.nextStarted());
    }

    @Test
    public void aPaidReplayOpensThePaySheetAndAFreeOnePlays() throws Exception {
        ApiServer api = AppHarness.api();
        ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        // Course 3 is a paid replay for user 101, and its follow label shows that the two users
        // follow each other.
        MasterLiveDetailAty paid = open(3, "101");
        assertEquals("购买", text(paid, R.id.masterlivedetail_subscribe_btn));
        assertEquals("9.9", text(paid, R.id.masterlivedetail_price_tv));
        assertEquals("相互关注", text(paid, R.id.masterlivedetail_attention_tv));
        // A paid replay opens a pay-sheet popup instead of starting an activity, stores the replay
        // address on the application object, and sends a replay order at 9.9.
        paid.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        AppHarness.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("http://replay.example/3.m3u8", app.getChongBoUrl());
        assertEquals("9.9", api.lastRequest("/v1/m/order/save/replay").get("price"));

        // Course 4 is a free replay: the click starts the player directly and passes the replay
        // address as replay_url.
        MasterLiveDetailAty free = open(4, "101");
        assertEquals("播放", text(free, R.id.masterlivedetail_subscribe_btn));
        free.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        Intent play = AppHarness.nextStarted();
        assertEquals(ChongBoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://replay.example/4.m3u8", play.getStringExtra("replay_url"));
    }

    @Test
    public void aLiveClassPlaysOnlyForSubscribers() throws Exception {
        // booked (paid) for user 101 only; the data file books nobody
        AppHarness.api().answerFirst("/v1/m/liveCourse/detail", "{\"loginUserId\": \"101\"}",
                "{\"code\": 0, \"data\": {\"id\": 2, \"teacherId\": 9, \"liveStatus\": 1, \"isSubscribe\": 1, \"title\": \"色彩直播课\"}}");
        // With isSubscribe 1 and liveStatus 1 the button reads "播放", and the click starts the live
        // viewer with the course id, teacher id and title taken from the detail.
        MasterLiveDetailAty subscribed = open(2, "101");
        assertEquals("播放", text(subscribed, R.id.masterlivedetail_subscribe_btn));
        subscribed.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        Intent watch = AppHarness.nextStarted();
        assertEquals(LookLiveStreamlingAty.class.getName(), watch.getComponent().getClassName());
        assertEquals(2, watch.getIntExtra("live_id", 0));
        assertEquals(9, watch.getIntExtra("teacher_id", 0));
        assertEquals("色彩直播课", watch.getStringExtra("teacher_title"));

        // User 904 gets the default detail, which is not subscribed, so the click shows the dialog
        // at once and starts nothing.
        MasterLiveDetailAty other = open(2, "904");
        other.findViewById(R.id.masterlivedetail_subscribe_group).performClick();
        assertDialog("课程已开始", "如需观看请等待课程结束购买观看。");
        assertEquals(null, AppHarness.nextStarted());
    }

    @Test
    public void followFlipsAtOnceAndAsksTheServer() throws Exception {
        ApiServer api = AppHarness.api();
        MasterLiveDetailAty aty = open(1, "906");
        TextView follow = aty.findViewById(R.id.masterlivedetail_attention_tv);
        // Activated marks the not-yet-followed state; the click flips both the text and the
        // activation at once, before any reply arrives.
        assertTrue(follow.isActivated());
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        assertFalse(follow.isActivated());
        // Waits for the follow request carrying this user's id, then checks that it names teacher
        // 7 as attentionId.
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/attention") != null
                && "906".equals(api.lastRequest("/v1/m/user/attention").get("loginUserId")));
        assertEquals("7", api.lastRequest("/v1/m/user/attention").get("attentionId"));

        // A second click undoes the follow through the cancel endpoint, sending the same
        // loginUserId and attentionId.
        follow.performClick();
        assertEquals("关注", follow.getText().toString());
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/attention/cancel") != null
                && "906".equals(api.lastRequest("/v1/m/user/attention/cancel").get("loginUserId")));
        assertEquals("7", api.lastRequest("/v1/m/user/attention/cancel").get("attentionId"));
    }

    @Test
    public void aFullPreviewCannotBeBookedAndAFailedFavoriteStaysUnchecked() throws Exception {
        ApiServer api = AppHarness.api();
        // Course 5 has 30 of 30 places taken, so the button reads "预约已满" and the subscribe group
        // is disabled.
        api.answerFirst("/v1/m/liveCourse/detail", "{\"id\": \"5\"}",
                "{\"code\": 0, \"data\": {\"id\": 5, \"teacherId\": 7, \"liveStatus\": 0, \"isSubscribe\": 0, \"subscribe\": 30, \"subscribeNum\": 30}}");
        // The favorite endpoint answers with an empty array instead of an object, which the screen
        // must treat as a failure.
        api.answerFirst("/v1/m/user/favorite", "{}", "[]");
        MasterLiveDetailAty aty = open(5, "908");
        assertEquals("预约已满", text(aty, R.id.masterlivedetail_subscribe_btn));
        assertFalse(aty.findViewById(R.id.masterlivedetail_subscribe_group).isEnabled());

        CheckBox favorite = aty.findViewById(R.id.masterlivedetail_favorites);
        // The click checks the box; after the failed reply and 300 ms of simulated time, the box
        // must be unchecked again.
        favorite.performClick();
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/favorite") != null);
        AppHarness.passTime(300);
        assertFalse(favorite.isChecked());
    }
}
