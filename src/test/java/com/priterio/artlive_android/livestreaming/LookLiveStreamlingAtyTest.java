/*
 * Exercises the viewer side of a live class under Robolectric: opening a room, following the
 * teacher, chat in both directions, gifts paid in beans, and the stopped-stream panel. Each test
 * saves a login id, builds the activity from an intent with live and teacher ids, and waits until
 * the play-address answer fills in the teacher name. It then drives clicks and checks both the
 * screen and the parameters the scripted API received. Private fields are read by reflection,
 * either to fire the player's error listener or to learn when an answer has been applied. Scripted
 * answers keyed on test-only user ids produce the failure cases.
 */
package com.priterio.artlive_android.livestreaming;

import static com.priterio.artlive_android.list_ui.MasterListAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.service.GeTuiIntentService;
import com.priterio.artlive_android.user_child.RechargeCenterAty;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LookLiveStreamlingAtyTest {

    /** Logged in as userId, opens the room of live class 2 (teacher 9) and waits for its address. */
    private static LookLiveStreamlingAty openRoom(String userId) throws Exception {
        // The id must be saved before the activity is built, because the play-address request at
        // start sends it as loginUserId.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookLiveStreamlingAty.class)
                .putExtra("live_id", 2).putExtra("teacher_id", 9).putExtra("teacher_title", "色彩直播课");
        final LookLiveStreamlingAty aty = Robolectric.buildActivity(LookLiveStreamlingAty.class, intent).setup().get();
        // The teacher name is filled from the server answer, so a non-empty name means the room's
        // data has arrived.
        AppHarness.waitFor(() -> ((TextView) aty.findViewById(R.id.toggleRecording_username)).getText().length() > 0);
        return aty;
    }

    /** The gift popup of the room, laid out, once its list has loaded. */
    private static View openGifts(LookLiveStreamlingAty aty) throws Exception {
        final ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        aty.findViewById(R.id.toggleRecording_gift).performClick();
        // The gift popup is a PopupWindow tracked on the application shadow, not a dialog. It
        // appears only after the gift click has been handled.
        AppHarness.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        final View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        final RecyclerView gifts = popup.findViewById(R.id.gift_popup_recyclerview);
        // A view holder at position 2 means at least three gifts are bound, which the bean tests
        // below rely on.
        AppHarness.waitFor(() -> gifts.findViewHolderForAdapterPosition(2) != null);
        return popup;
    }

    /**
     * Reads a TextView inside a dialog by its id. It works for framework and support dialogs alike
     * because it uses only findViewById.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void watchesTheTeachersStreamUntilItStops() throws Exception {
        ApiServer api = AppHarness.api();
        LookLiveStreamlingAty aty = openRoom("101");
        assertEquals("赵名师", ((TextView) aty.findViewById(R.id.toggleRecording_username)).getText().toString());
        assertEquals("色彩直播课", ((TextView) aty.findViewById(R.id.toggleRecording_title)).getText().toString());
        assertEquals("已关注", ((TextView) aty.findViewById(R.id.toggleRecording_att)).getText().toString());
        Map<String, String> asked = api.lastRequest("/v1/m/qiniu/getRTMPPlayUrl");
        // The address request names the teacher (uid 9, taken from teacher_id) and the viewer
        // (101) separately.
        assertEquals("9", asked.get("uid"));
        assertEquals("101", asked.get("loginUserId"));
        PLVideoTextureView video = aty.findViewById(R.id.look_live_streanling_aty_videotexture);
        // Playback has already started by the time the name is filled.
        assertTrue(video.isPlaying());

        // the player reports a broken stream (IO error): the server is asked and the stopped panel shows
        PLMediaPlayer.OnErrorListener onError = ReflectionHelpers.getField(aty, "mOnErrorListener");
        // onError must return false. The stopped panel then follows asynchronously, hence the
        // wait.
        assertFalse(onError.onError(null, -3));
        AppHarness.waitFor(() -> aty.findViewById(R.id.show_look_live_stop).getVisibility() == View.VISIBLE);
        assertFalse(video.isPlaying());
        // The stopped panel repeats the teacher's name.
        assertEquals("赵名师", ((TextView) aty.findViewById(R.id.look_livet_stop_name)).getText().toString());
        // The panel's cancel button finishes the activity at once.
        aty.findViewById(R.id.look_live_stop_cancle).performClick();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void followButtonCancelsAndFollowsTheTeacher() throws Exception {
        ApiServer api = AppHarness.api();
        LookLiveStreamlingAty aty = openRoom("101");
        TextView follow = aty.findViewById(R.id.toggleRecording_att);
        // The label flips before the cancel request is answered, and the activated state gives the
        // unfollowed look.
        follow.performClick();
        assertEquals("关注", follow.getText().toString());
        assertTrue(follow.isActivated());
        // The cancel request names the teacher as attentionId and the viewer as loginUserId.
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/attention/cancel") != null);
        assertEquals("9", api.lastRequest("/v1/m/user/attention/cancel").get("attentionId"));
        assertEquals("101", api.lastRequest("/v1/m/user/attention/cancel").get("loginUserId"));

        // A second click follows the teacher again, through a separate endpoint.
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/attention") != null);
        assertEquals("9", api.lastRequest("/v1/m/user/attention").get("attentionId"));

        // With an empty saved id, a click opens the login screen and leaves the label unchanged.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "");
        follow.performClick();
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void aRoomWithoutAddressSaysSo() throws Exception {
        AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookLiveStreamlingAty.class)
                .putExtra("live_id", 6).putExtra("teacher_id", 7);
        Robolectric.buildActivity(LookLiveStreamlingAty.class, intent).setup();
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误", shadowOf(dialog).getTitle().toString());
        assertEquals("获取地址信息失败请重试", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shareWaitsForTheTeacher() throws Exception {
        // Scripted for login 911 with only the play address and the group id, and no teacher
        // details.
        AppHarness.api().answerFirst("/v1/m/qiniu/getRTMPPlayUrl", "{\"loginUserId\": \"911\"}",
                "{\"code\": 0, \"data\": {\"rtmpPlay\": \"rtmp://live.example/art/2\", \"groupid\": \"room2\"}}");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "911");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookLiveStreamlingAty.class)
                .putExtra("live_id", 2).putExtra("teacher_id", 9);
        final LookLiveStreamlingAty aty = Robolectric.buildActivity(LookLiveStreamlingAty.class, intent).setup().get();
        // rtmpPlayModel becomes non-null when that answer is handled. Share then opens no popup,
        // because the teacher data never came.
        AppHarness.waitFor(() -> ReflectionHelpers.getField(aty, "rtmpPlayModel") != null);
        aty.findViewById(R.id.toggleRecording_share).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void chatsInTheRoom() throws Exception {
        ApiServer api = AppHarness.api();
        LookLiveStreamlingAty aty = openRoom("101");
        // The input button swaps the bottom bar for the input row.
        aty.findViewById(R.id.toggleRecording_input).performClick();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.toggleRecording_input_group).getVisibility());
        EditText input = aty.findViewById(R.id.toggleRecording_pinglun_input);
        input.setText("老师好");
        // Sending clears the field and brings the bottom bar back at once, before the request is
        // answered.
        aty.findViewById(R.id.toggleRecording_pinglun_send).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.toggleRecording_tabbottom_group).getVisibility());
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/qiniu/sendMsgRoom") != null
                && "老师好".equals(api.lastRequest("/v1/m/qiniu/sendMsgRoom").get("content")));
        // groupid is the room's group id taken from the play-address answer, and userId is the
        // saved login id.
        assertEquals("room2", api.lastRequest("/v1/m/qiniu/sendMsgRoom").get("groupid"));
        assertEquals("101", api.lastRequest("/v1/m/qiniu/sendMsgRoom").get("userId"));

        // a LIVE_MSG push reaches the open room through the push service
        ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        // Marks the app as launched before handing the push to the service.
        app.setLaunch(true);
        GTTransmitMessage push = new GTTransmitMessage();
        push.setPayload("{\"type\": \"LIVE_MSG\", \"content\": \"同学甲：老师好\"}".getBytes(StandardCharsets.UTF_8));
        // The push is handed straight to the service's receive method, with the application as
        // context.
        new GeTuiIntentService().onReceiveMessageData(app, push);
        // Advances the main scheduler so the message posted to the room is applied.
        AppHarness.passTime(300);
        RecyclerView chat = aty.findViewById(R.id.toggleRecording_recyclerview);
        AppHarness.waitFor(() -> chat.findViewHolderForAdapterPosition(0) != null);
        // The pushed content is shown verbatim as the first chat row.
        assertEquals("同学甲：老师好", text(chat, 0, R.id.live_chat_listitem_content));
    }

    @Test
    public void sendsAGiftWhileTheBeansLast() throws Exception {
        ApiServer api = AppHarness.api();
        LookLiveStreamlingAty aty = openRoom("101");
        View popup = openGifts(aty);
        TextView beans = popup.findViewById(R.id.gift_popup_jindou_tv);
        RecyclerView gifts = popup.findViewById(R.id.gift_popup_recyclerview);
        // The popup shows the viewer's bean balance, which is 50 for user 101.
        assertEquals("50", beans.getText().toString());
        assertEquals("画笔", text(gifts, 1, R.id.gift_listitem_name));

        // nothing picked: sending does nothing
        popup.findViewById(R.id.gift_popup_send).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        gifts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking a row selects it, and the activated state shows the selection.
        assertTrue(gifts.findViewHolderForAdapterPosition(1).itemView.isActivated());
        popup.findViewById(R.id.gift_popup_send).performClick();
        // The gift in row 1 costs 30, so the balance goes from 50 to 20. The label updates only
        // after the save request answers, hence the wait.
        AppHarness.waitFor(() -> "20".equals(beans.getText().toString()));
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = api.lastRequest("/v1/m/record/bean/save");
        // The request names the teacher as recipient and gives the gift's id, its price as the
        // amount, live id 2 as sourceId and the room's group id.
        assertEquals("9", sent.get("toUserId"));
        assertEquals("2", sent.get("giftId"));
        assertEquals("30", sent.get("amount"));
        assertEquals("2", sent.get("sourceId"));
        assertEquals("room2", sent.get("groupid"));

        // 100 beans with 20 left
        gifts.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Selection is single: picking row 2 clears row 1.
        assertFalse(gifts.findViewHolderForAdapterPosition(1).itemView.isActivated());
        // Row 2 costs 100, more than the 20 beans left, so an insufficient-balance dialog appears.
        popup.findViewById(R.id.gift_popup_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read through appcompat's alertTitle id, where this dialog places it.
        assertEquals("打赏失败", dialogText(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("您的星豆余额不足，请充值。", dialogText(dialog, android.R.id.message));
    }

    @Test
    public void aRefusedGiftIsReportedAndTopUpIsOffered() throws Exception {
        // Scripts the bean save for user 908 to answer code 1.
        AppHarness.api().answerFirst("/v1/m/record/bean/save", "{\"userId\": \"908\"}", "{\"code\": 1, \"msg\": \"失败\"}");
        LookLiveStreamlingAty aty = openRoom("908");
        View popup = openGifts(aty);
        RecyclerView gifts = popup.findViewById(R.id.gift_popup_recyclerview);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        popup.findViewById(R.id.gift_popup_send).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A refused gift shows the network-retry message and leaves the balance at 50.
        assertEquals("请检查网络状态，重试。", dialogText(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals("50", ((TextView) popup.findViewById(R.id.gift_popup_jindou_tv)).getText().toString());

        // The pay group in the popup leads to the recharge screen.
        popup.findViewById(R.id.gift_popup_pay_group).performClick();
        assertEquals(RechargeCenterAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }
}
