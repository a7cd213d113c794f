/*
 * Robolectric tests for the student-work detail screen, built straight from an intent carrying
 * "work_id". They check the loaded fields and the share and copy sheet. They also cover top-level
 * comments and replies, login gating, and the rule that praise, favourite and pay results change
 * the screen only when the server or pay task agrees. setUp logs in as 101 for every test. Tests
 * that switch the login to 121 or 122 do so to make a single answerFirst rule match only their own
 * request. tearDown clears the static PayTask answer.
 */
package com.priterio.artlive_android.detail;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.popup;
import static com.priterio.artlive_android.pay.OrdersTests.row;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.OrdersTests;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WokDetailAtyTest {
    /**
     * Harness server shared by the test methods; setUp fetches it before any screen is built.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
    }

    @After
    public void tearDown() {
        // PayTask's answer is static, so without this the answer set in the pay test would carry
        // into later tests.
        PayTask.setAnswer(null);
    }

    /**
     * The student name is the first field filled from the detail answer, so a non-empty name means
     * the work has loaded.
     */
    private static WokDetailAty open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WokDetailAty.class).putExtra("work_id", id);
        final WokDetailAty aty = Robolectric.buildActivity(WokDetailAty.class, intent).setup().get();
        AppHarness.waitFor(() -> text(aty, R.id.wok_detail_aty_studentname).length() > 0);
        return aty;
    }

    private static List<?> comments(WokDetailAty aty) {
        // Reads the screen's private commentList by reflection; renaming that field breaks these
        // tests only at run time.
        return ReflectionHelpers.getField(aty, "commentList");
    }

    /**
     * Work 8 is one user 101 may hear: the answer group shows, the pay-to-listen button is GONE,
     * and praise arrives already checked.
     */
    @Test
    public void detailShowsTheWorkAndTheAnswerThisUserMayHear() throws Exception {
        WokDetailAty aty = open(8);
        assertEquals("101", api.lastRequest("/v1/m/homewok/detail").get("loginUserId"));
        assertEquals("小王", text(aty, R.id.wok_detail_aty_studentname));
        assertEquals("色彩课", text(aty, R.id.wok_detail_aty_from));
        assertEquals("音频 00:30", text(aty, R.id.wok_detail_aty_mediatv));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.wok_detail_aty_answer_group).getVisibility());
        assertEquals("色调统一", text(aty, R.id.wok_detail_aty_answer_content));
        assertEquals(View.GONE, aty.findViewById(R.id.wok_detail_aty_peep).getVisibility());
        assertTrue(((CheckedTextView) aty.findViewById(R.id.wok_detail_aty_praise)).isChecked());
    }

    @Test
    public void moreSheetSharesTheWorkAndCopiesItsAddress() throws Exception {
        WokDetailAty aty = open(8);
        // The share and copy address is built from the work id, here homewokId=8.
        String address = "https://share.app-server.example/view/work.html?homewokId=8";
        click(aty, R.id.wok_detail_aty_more);
        popup().findViewById(R.id.alert_wok_valuable_bottom_weixinhaoyou).performClick();
        ShareAction share = ShareAction.lastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals(address, share.getMedia().toUrl());
        assertEquals("小王", share.getMedia().getTitle());

        // Copying also dismisses the sheet, so popup() returns null afterwards.
        popup().findViewById(R.id.alert_wok_valuable_bottom_fuzhi).performClick();
        assertNull(popup());
        ClipboardManager clipboard = (ClipboardManager) aty.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void commentThenReplyToACommentAndReadItsReplies() throws Exception {
        final WokDetailAty aty = open(7);
        final RecyclerView comments = aty.findViewById(R.id.wok_detail_aty_recyclerview);
        // Work 7 loads with exactly one comment, comment 31.
        assertEquals(1, comments(aty).size());

        ((EditText) aty.findViewById(R.id.wok_detail_aty_input)).setText("加油");
        click(aty, R.id.wok_detail_aty_send);
        // The list grows to two only after the save answer arrives, so the test waits on the
        // reflected list size.
        AppHarness.waitFor(() -> comments(aty).size() == 2);
        Map<String, String> sent = api.lastRequest("/v1/m/homewok/comments/save");
        assertEquals("加油", sent.get("content"));
        assertEquals("7", sent.get("refId"));
        // A top-level comment is sent with pid 0 and toId 102, which is not the logged-in 101, and
        // the input is cleared on success.
        assertEquals("0", sent.get("pid"));
        assertEquals("102", sent.get("toId"));
        assertEquals("", text(aty, R.id.wok_detail_aty_input));

        row(comments, 1).findViewById(R.id.wok_detail_comment_item_reply).performClick();
        // Tapping reply loads that comment's replies, keyed by commentsId 31, into its replies
        // view once they arrive.
        AppHarness.waitFor(() -> row(comments, 1).findViewById(R.id.wok_detail_comment_item_replys).getVisibility() == View.VISIBLE);
        assertEquals("小林：谢谢", ((TextView) row(comments, 1).findViewById(R.id.wok_detail_comment_item_replys)).getText().toString());
        assertEquals("31", api.lastRequest("/v1/m/homewok/reply").get("commentsId"));

        // the second row is 小张's comment 31: tapping it makes the next post a reply to it
        row(comments, 1).performClick();
        assertEquals("回复小张", ((EditText) aty.findViewById(R.id.wok_detail_aty_input)).getHint().toString());
        ((EditText) aty.findViewById(R.id.wok_detail_aty_input)).setText("同意");
        click(aty, R.id.wok_detail_aty_send);
        // An earlier save request already exists, so the wait matches on the new content instead
        // of merely checking that a request was sent.
        AppHarness.waitFor(() -> "同意".equals(api.lastRequest("/v1/m/homewok/comments/save").get("content")));
        sent = api.lastRequest("/v1/m/homewok/comments/save");
        // Replying sets pid to the comment's id (31), toId to its author (103) and toContent to
        // its text.
        assertEquals("31", sent.get("pid"));
        assertEquals("103", sent.get("toId"));
        assertEquals("画得真好", sent.get("toContent"));
    }

    @Test
    public void loggedOutSendOpensLoginAndRefusedCommentShowsTheError() throws Exception {
        WokDetailAty aty = open(7);
        // An empty id logs the user out without rebuilding the screen.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "");
        ((EditText) aty.findViewById(R.id.wok_detail_aty_input)).setText("你好");
        click(aty, R.id.wok_detail_aty_send);
        // With no login, send opens LoginAty instead of posting.
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());

        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "121");
        // The rule matches only requests whose userId is 121, so only the next send is refused,
        // with code 1.
        api.answerFirst("/v1/m/homewok/comments/save", "{\"userId\":\"121\"}", "{\"code\":1,\"msg\":\"含有敏感词\"}");
        click(aty, R.id.wok_detail_aty_send);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("评论失败|请重试", dialog());
        // A refused comment keeps the typed text so the user can retry.
        assertEquals("你好", text(aty, R.id.wok_detail_aty_input));
    }

    @Test
    public void praiseAndFavouriteChangeOnlyWhenTheServerAgrees() throws Exception {
        final WokDetailAty aty = open(7);
        final CheckedTextView praise = aty.findViewById(R.id.wok_detail_aty_praise);
        praise.performClick();
        AppHarness.waitFor(praise::isChecked);
        Map<String, String> sent = api.lastRequest("/v1/m/user/praise");
        // The praise request carries the work's author as userId (102) and the type label for
        // student works.
        assertEquals("102", sent.get("userId"));
        assertEquals("7", sent.get("id"));
        assertEquals("学生作业", sent.get("type"));

        final CheckedTextView favorite = aty.findViewById(R.id.wok_detail_aty_favorite);
        // Logging in as 122 lets the refusal rule below match this favourite request alone.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "122");
        api.answerFirst("/v1/m/user/favorite", "{\"loginUserId\":\"122\"}", "{\"code\":1,\"msg\":\"失败\"}");
        favorite.performClick();
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/favorite") != null
                && "122".equals(api.lastRequest("/v1/m/user/favorite").get("loginUserId")));
        // Unchecked is also the starting state, so settling lets the refused answer reach the
        // screen first; otherwise the assertion could pass before any answer arrived.
        OrdersTests.settle();
        assertFalse(favorite.isChecked());
    }

    @Test
    public void payToListenOpensTheWorkAgainOnlyWhenPaid() throws Exception {
        ArtliveApp app = (ArtliveApp) RuntimeEnvironment.getApplication();
        WokDetailAty aty = open(7);
        assertEquals(View.GONE, aty.findViewById(R.id.wok_detail_aty_answer_group).getVisibility());
        // For work 7 the answer is hidden and the peep button shows the price, 2.0.
        assertEquals("偷听 ￥2.0", text(aty, R.id.wok_detail_aty_peep));

        // unpaid (the billing stand-in's answer): nothing opens and no work is remembered
        app.setWork_id(99);
        click(aty, R.id.wok_detail_aty_peep);
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(() -> app.getWork_id() == 0);
        // The peep order names the logged-in buyer, the seller 201, the work and its price.
        Map<String, String> order = api.lastRequest("/v1/m/order/save/homewok/peep");
        assertEquals("101", order.get("buyerId"));
        assertEquals("201", order.get("sellerId"));
        assertEquals("7", order.get("id"));
        assertEquals("2.0", order.get("price"));
        assertNull(OrdersTests.started());

        // With this pay answer the screen reopens itself for the same work once payment returns.
        PayTask.setAnswer(Collections.singletonMap("resultStatus", "9000"));
        click(aty, R.id.wok_detail_aty_peep);
        popup().findViewById(R.id.pop_window_pay_alipay_group).performClick();
        AppHarness.waitFor(() -> OrdersTests.started() != null);
        // The reopening intent carries work_id 7 back, so the new screen loads the work just paid
        // for.
        Intent again = AppHarness.nextStarted();
        assertEquals(WokDetailAty.class.getName(), again.getComponent().getClassName());
        assertEquals(7, again.getIntExtra("work_id", 0));
    }
}
