/*
 * Drives the message centre under Robolectric: a category list and the three kinds of child list
 * it opens. Each list loads from the scripted API using the saved login id. Tests check the
 * red-dot flag in shared preferences, which category row opens which screen with which extras, and
 * the rows each child list binds. They also check the empty and fault views and the fault view's
 * retry. Scripted answers keyed on ids 66 to 68 produce the empty, unreadable and unknown-type
 * replies.
 */
package com.priterio.artlive_android.notifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListAtyTest {
    private ApiServer api;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Saves login id 5 before any activity is built. Tests that need a scripted answer switch
        // to their own id first.
        api = AppHarness.api();
        app = RuntimeEnvironment.getApplication();
        HttpHelp.saveId(app, "5");
    }

    /**
     * Measures and lays out the list at 480 by 2000 pixels so that its adapter binds views.
     * Without a layout pass the list has no children to count.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * getChildAt works as a row index only because the 2000-pixel height fits every row with no
     * scrolling.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesLoadClearTheRedDotAndOpenTheirLists() throws Exception {
        SharedPreferences cookies = app.getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
        // Sets the new-message flag, which opening the list must clear.
        cookies.edit().putString("xyxy_newmessage", "Y").commit();
        final MessageListAty messages = Robolectric.buildActivity(MessageListAty.class).setup().get();
        // The flag is already reset to N once setup returns, before any answer arrives.
        assertEquals("N", cookies.getString("xyxy_newmessage", null));

        // Seven categories come back for user 5. Each poll lays the list out again so that newly
        // bound rows are counted.
        AppHarness.waitFor(() -> list(messages, R.id.message_list_aty_recyclerview).getChildCount() == 7);
        assertEquals("5", api.lastRequest("/v1/m/message/list").get("loginUserId"));
        RecyclerView categories = list(messages, R.id.message_list_aty_recyclerview);
        assertEquals("订单提醒", text(categories, 0, R.id.message_listitem_title));

        // order row: plain child list, its address from sort_type
        categories.getChildAt(0).performClick();
        // The activity started by the click is built here, so its extras and title can be checked.
        final MessageChildListAty orders = AppHarness.startNext(MessageChildListAty.class);
        assertEquals("MSG_ORDER", orders.getIntent().getStringExtra("sort_type"));
        // Besides sort_type, the row's title reaches the header of the child screen.
        assertEquals("订单提醒", ((TextView) orders.findViewById(R.id.message_child_list_aty_title)).getText().toString());
        AppHarness.waitFor(() -> list(orders, R.id.message_child_list_aty_recyclerview).getChildCount() == 1);
        RecyclerView orderRows = list(orders, R.id.message_child_list_aty_recyclerview);
        assertEquals("您的订单已支付成功", text(orderRows, 0, R.id.messagechild_listitem_content));
        assertEquals("2018-05-02 10:30", text(orderRows, 0, R.id.messagechild_listitem_time));
        // Order rows show the look group.
        assertEquals(View.VISIBLE, orderRows.getChildAt(0).findViewById(R.id.messagechild_listitem_look_group).getVisibility());
        assertEquals("5", api.lastRequest("/v1/m/message/order").get("loginUserId"));

        // official messages hide the "look" group
        categories.getChildAt(3).performClick();
        final MessageChildListAty official = AppHarness.startNext(MessageChildListAty.class);
        AppHarness.waitFor(() -> list(official, R.id.message_child_list_aty_recyclerview).getChildCount() == 1);
        assertEquals(View.GONE, list(official, R.id.message_child_list_aty_recyclerview).getChildAt(0)
                .findViewById(R.id.messagechild_listitem_look_group).getVisibility());

        // praise row: comment-style list
        categories.getChildAt(4).performClick();
        // Praise opens the comment-style screen, whose rows bind a name, the action text and the
        // work's intro.
        final MessageChildCommentListAty praise = AppHarness.startNext(MessageChildCommentListAty.class);
        assertEquals("点赞提醒", ((TextView) praise.findViewById(R.id.message_child_list_aty_title)).getText().toString());
        AppHarness.waitFor(() -> list(praise, R.id.message_child_list_aty_recyclerview).getChildCount() == 1);
        RecyclerView praiseRows = list(praise, R.id.message_child_list_aty_recyclerview);
        assertEquals("小林", text(praiseRows, 0, R.id.message_praise_listitem_name));
        assertEquals("赞了你的作品", text(praiseRows, 0, R.id.message_praise_listitem_flag));
        assertEquals("静物素描练习", text(praiseRows, 0, R.id.message_praise_listitem_intro));

        // attention row: title only, its own request
        categories.getChildAt(6).performClick();
        final MessageChildAttListAty attention = AppHarness.startNext(MessageChildAttListAty.class);
        // Attention rows pass no sort_type, and that screen loads from its own endpoint.
        assertFalse(attention.getIntent().hasExtra("sort_type"));
        assertEquals("关注提醒", ((TextView) attention.findViewById(R.id.message_child_list_aty_title)).getText().toString());
        AppHarness.waitFor(() -> list(attention, R.id.message_child_list_aty_recyclerview).getChildCount() == 2);
        // There are two attention rows for user 5, and the second row's name confirms their order.
        assertEquals("阿杰", text(list(attention, R.id.message_child_list_aty_recyclerview), 1, R.id.message_praise_listitem_name));
        assertEquals("5", api.lastRequest("/v1/m/message/attention").get("loginUserId"));
    }

    @Test
    public void aCategoryOfAnUnknownTypeOpensNothing() throws Exception {
        HttpHelp.saveId(app, "68");
        // Scripts a single category of a type the list does not know, for user 68 only.
        api.answerFirst("/v1/m/message/list", "{\"loginUserId\": \"68\"}", "{\"code\": 0, \"data\": [{\"type\": \"MSG_NEW\", \"title\": \"新类型\"}]}");
        // checkActivities(true) makes a start to an unresolvable activity fail, so a stray start
        // cannot pass unnoticed.
        shadowOf((Application) app).checkActivities(true);
        final MessageListAty messages = Robolectric.buildActivity(MessageListAty.class).setup().get();
        AppHarness.waitFor(() -> list(messages, R.id.message_list_aty_recyclerview).getChildCount() == 1);
        list(messages, R.id.message_list_aty_recyclerview).getChildAt(0).performClick();
        // Clicking the unknown row starts nothing.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void emptyAnswerShowsTheEmptyView() throws Exception {
        HttpHelp.saveId(app, "67");
        api.answerFirst("/v1/m/message/list", "{\"loginUserId\": \"67\"}", "{\"code\": 0, \"data\": []}");
        // Both the category list and the comments child list get an empty data set for user 67.
        api.answerFirst("/v1/m/message/comments", "{\"loginUserId\": \"67\"}", "{\"code\": 0, \"data\": {\"list\": []}}");
        final MessageListAty messages = Robolectric.buildActivity(MessageListAty.class).setup().get();
        final View empty = messages.findViewById(R.id.message_list_aty_recyclerview_empty);
        AppHarness.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view replaces the list rather than overlaying it.
        assertEquals(View.GONE, messages.findViewById(R.id.message_list_aty_recyclerview).getVisibility());

        // The comments child screen is opened directly, with the extras a category row would pass.
        Intent intent = new Intent(app, MessageChildCommentListAty.class)
                .putExtra("sort_type", "MSG_COMMENTS").putExtra("teacher_title", "评论提醒");
        final MessageChildCommentListAty comments = Robolectric.buildActivity(MessageChildCommentListAty.class, intent).setup().get();
        final View childEmpty = comments.findViewById(R.id.message_child_list_aty_recyclerview_empty);
        AppHarness.waitFor(() -> childEmpty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedLoadShowsTheFaultViewAndRetryReloads() throws Exception {
        HttpHelp.saveId(app, "66");
        // an answer the model can't read fails the request
        api.answerFirst("/v1/m/message/list", "{\"loginUserId\": \"66\"}", "{\"code\": 0, \"data\": \"busy\"}");
        final MessageListAty messages = Robolectric.buildActivity(MessageListAty.class).setup().get();
        final View fault = messages.findViewById(R.id.message_list_aty_recyclerview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, messages.findViewById(R.id.message_list_aty_recyclerview).getVisibility());

        // Switching back to id 5 makes the retry receive the normal seven categories.
        HttpHelp.saveId(app, "5");
        messages.findViewById(R.id.message_list_aty_recyclerview_fault_btn).performClick();
        // Retry hides the fault view at once, before the reload answers.
        assertEquals(View.GONE, fault.getVisibility());
        AppHarness.waitFor(() -> list(messages, R.id.message_list_aty_recyclerview).getChildCount() == 7);
    }

    @Test
    public void failedChildLoadShowsTheFaultViewAndRetryReloads() throws Exception {
        HttpHelp.saveId(app, "66");
        // The attention endpoint answers with an unreadable data string for user 66.
        api.answerFirst("/v1/m/message/attention", "{\"loginUserId\": \"66\"}", "{\"code\": 0, \"data\": \"busy\"}");
        Intent intent = new Intent(app, MessageChildAttListAty.class)
                .putExtra("teacher_title", "关注提醒");
        final MessageChildAttListAty attention = Robolectric.buildActivity(MessageChildAttListAty.class, intent).setup().get();
        final View fault = attention.findViewById(R.id.message_child_list_aty_recyclerview_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);

        // The child screen's retry reloads the same way and returns the two rows for user 5.
        HttpHelp.saveId(app, "5");
        attention.findViewById(R.id.message_child_list_aty_recyclerview_fault_btn).performClick();
        AppHarness.waitFor(() -> list(attention, R.id.message_child_list_aty_recyclerview).getChildCount() == 2);
    }
}
