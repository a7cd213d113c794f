/*
 * Robolectric tests for the artcircle post detail screen, run against the harness API server. Each
 * test opens the screen from a plain caller activity and polls with AppHarness.waitFor until the
 * asynchronous loads fill the views. It then checks the rendered text and the last request the
 * server recorded for an endpoint. The flows covered are loading, expanding a comment's replies,
 * praise and favourite, the image preview, the more-sheet entry for someone else's post and for
 * one's own, login gating, and a failed load that ends in a dialog.
 */
package com.priterio.artlive_android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.jubao.JubaoActivity;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.ImageDetailActivity;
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
public class ValuableDetailAtyTest {

    /**
     * Built and set up fresh for every test method, because JUnit makes a new instance per test;
     * it only serves as the context ValuableDetailAty.start launches from.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The API server is fetched before start so the screen's first detail request reaches it.
     * Tests that configure answers first rely on this call keeping those answers, as
     * failedLoadShowsTheErrorDialog does. startNext then yields the ValuableDetailAty instance
     * that start launched.
     */
    private ValuableDetailAty open(int artcircleId) throws Exception {
        AppHarness.api();
        ValuableDetailAty.start(caller, artcircleId);
        return AppHarness.startNext(ValuableDetailAty.class);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is absent from the activity's layout.
     */
    private static String text(Activity aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostItsCommentsAndRepliesThenPraisesFavouritesAndReports() throws Exception {
        // Logs in as user 101 so the detail request carries that id, which the assertion on
        // loginUserId below checks.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        ApiServer api = AppHarness.api();
        final ValuableDetailAty aty = open(7);
        // The title is filled only after the detail answer arrives, so the test polls for it
        // instead of asserting right after open.
        AppHarness.waitFor(() -> "素描起形心得".equals(text(aty, R.id.valuable_detail_aty_title)));
        assertEquals("先定大的比例，再找明暗交界线。", text(aty, R.id.valuable_detail_aty_content));
        assertEquals("经验分享", text(aty, R.id.valuable_detail_aty_type));
        assertEquals("101", api.lastRequest("/v1/m/artcircle/detail").get("loginUserId"));

        final RecyclerView comments = aty.findViewById(R.id.valuable_detail_aty_recyclerview);
        // Adapter position 1 is the second comment row; its holder exists only once the comments
        // answer has been bound.
        AppHarness.waitFor(() -> comments.findViewHolderForAdapterPosition(1) != null);
        final View second = comments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("请问用几B的铅笔？", ((TextView) second.findViewById(R.id.wok_detail_comment_item_content)).getText().toString());
        second.findViewById(R.id.wok_detail_comment_item_reply).performClick();
        // The row is looked up through the holder again rather than through second, and the test
        // waits until its replies view becomes visible after the reply request returns.
        AppHarness.waitFor(() -> comments.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.wok_detail_comment_item_replys).getVisibility() == View.VISIBLE);
        assertEquals("小艺：2B 起形，4B 铺调子", ((TextView) comments.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.wok_detail_comment_item_replys)).getText().toString());
        // The reply request names the commenter (204), the post (7) and the first page, so replies
        // are paged from 1.
        Map<String, String> reply = api.lastRequest("/v1/m/artcircle/reply");
        assertEquals("204", reply.get("userId"));
        assertEquals("7", reply.get("artcircleId"));
        assertEquals("1", reply.get("page"));

        final CheckedTextView praise = aty.findViewById(R.id.valuable_detail_aty_praise);
        praise.performClick();
        // The box is checked only once the server answers, so the test waits instead of asserting
        // right after the click.
        AppHarness.waitFor(praise::isChecked);
        Map<String, String> praised = api.lastRequest("/v1/m/user/praise");
        assertEquals("艺考圈作品", praised.get("type"));
        // userId is 202 rather than the logged-in 101, so it is taken from the loaded post and not
        // from the session.
        assertEquals("202", praised.get("userId"));
        assertEquals("7", praised.get("id"));
        final CheckedTextView favorite = aty.findViewById(R.id.valuable_detail_aty_favorite);
        favorite.performClick();
        AppHarness.waitFor(favorite::isChecked);
        assertEquals("艺考圈作品", api.lastRequest("/v1/m/user/favorite").get("type"));

        aty.findViewById(R.id.valuable_detail_aty_introimg).performClick();
        // The intro image passes its URL to the preview screen in the "path" extra.
        assertEquals("http://img.example/sketch.png", AppHarness.startNext(ImageDetailActivity.class).getIntent().getStringExtra("path"));

        // someone else's post: the sheet's last entry reports it
        aty.findViewById(R.id.valuable_detail_aty_more).performClick();
        // Robolectric's shadow application records the most recent PopupWindow, which is how the
        // bottom sheet is reached.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("举报", ((TextView) sheet.getContentView().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao_tv)).getText().toString());
        sheet.getContentView().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao).performClick();
        // startNext is expected to find the report screen as the next launch, which is the whole
        // check for this click.
        AppHarness.startNext(JubaoActivity.class);
    }

    /**
     * Post 8 is one the logged-in user 101 owns; it has no intro image, so that view is GONE.
     */
    @Test
    public void ownPostSheetOffersNoReport() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "101");
        final ValuableDetailAty aty = open(8);
        AppHarness.waitFor(() -> "我的帖子".equals(text(aty, R.id.valuable_detail_aty_title)));
        assertEquals(View.GONE, aty.findViewById(R.id.valuable_detail_aty_introimg).getVisibility());
        aty.findViewById(R.id.valuable_detail_aty_more).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse("举报".equals(((TextView) sheet.getContentView().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao_tv)).getText().toString()));
        sheet.getContentView().findViewById(R.id.alert_wok_valuable_bottom_shanchuorjubao).performClick();
        // For one's own post the same sheet entry starts no activity at all.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void praiseWithoutLoginOpensLoginAndSendsNothing() throws Exception {
        // saveId is never called here, so the session has no user id when praise is tapped.
        ApiServer api = AppHarness.api();
        final ValuableDetailAty aty = open(7);
        AppHarness.waitFor(() -> "素描起形心得".equals(text(aty, R.id.valuable_detail_aty_title)));
        // Snapshot of the last praise request, null if none was sent; the final assertEquals
        // proves the tap added none.
        Map<String, String> before = api.lastRequest("/v1/m/user/praise");
        aty.findViewById(R.id.valuable_detail_aty_praise).performClick();
        AppHarness.startNext(LoginAty.class);
        assertFalse(((CheckedTextView) aty.findViewById(R.id.valuable_detail_aty_praise)).isChecked());
        assertEquals(before, api.lastRequest("/v1/m/user/praise"));
    }

    @Test
    public void failedLoadShowsTheErrorDialog() throws Exception {
        // Detail requests for artcircleId 9 get a bare JSON string instead of an object, which
        // makes the load fail.
        AppHarness.api().answerFirst("/v1/m/artcircle/detail", "{\"artcircleId\": \"9\"}", "\"unavailable\"");
        open(9);
        // The dialog appears asynchronously after the failed answer, so the test polls for the
        // latest AlertDialog.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加载失败", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
    }
}
