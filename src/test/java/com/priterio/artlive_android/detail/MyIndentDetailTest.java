/*
 * Exercises the order detail screen, which loads one order by id and course type and then offers
 * pay, refund or delete depending on the order's status. open() passes the order id under live_id
 * together with a sort_type, then waits until the status label is filled. The shared OrdersTests
 * helpers click views, read texts and read the latest dialog as title|message, and settle lets
 * pending work finish. Server replies are scripted per test with answerFirst before the screen
 * opens, and lastRequest checks what the screen sent.
 */
package com.priterio.artlive_android.detail;

import static com.priterio.artlive_android.pay.OrdersTests.click;
import static com.priterio.artlive_android.pay.OrdersTests.dialog;
import static com.priterio.artlive_android.pay.OrdersTests.settle;
import static com.priterio.artlive_android.pay.OrdersTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyIndentDetailTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /**
     * The order id travels under the extra live_id, and sort_type decides the courseType sent with
     * the detail request.
     */
    private MyIndentDetail open(int oid, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIndentDetail.class)
                .putExtra("live_id", oid).putExtra("sort_type", type);
        final MyIndentDetail detail = Robolectric.buildActivity(MyIndentDetail.class, intent).setup().get();
        AppHarness.waitFor(() -> text(detail, R.id.my_indent_detail_statustv).length() > 0);
        return detail;
    }

    @Test
    public void unpaidOrderCountsDownAndOpensCheckout() throws Exception {
        MyIndentDetail detail = open(11, "体验");
        Map<String, String> sent = api.lastRequest("/v1/m/user/my/orders/detail");
        assertEquals("11", sent.get("oid"));
        // The sort type gets "课" appended, so "体验" is sent as "体验课".
        assertEquals("体验课", sent.get("courseType"));
        assertEquals("等待付款", text(detail, R.id.my_indent_detail_statustv));
        // An unpaid order shows a countdown; the pattern accepts 15:00 or up to ten seconds less,
        // since some time may pass before the label is read.
        assertTrue(text(detail, R.id.my_indent_detail_curentime).matches("00:(15:00|14:5\\d)"));
        assertEquals("￥ 99.0", text(detail, R.id.my_indent_detail_price));
        assertEquals("C0001", text(detail, R.id.my_indent_detail_code_tv));

        // Copy puts the order code on the system clipboard as the first item of the primary clip.
        click(detail, R.id.my_indent_detail_code_copy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // For an unpaid order the button reads "付款" and opens payment, passing the order code as
        // order_no.
        assertEquals("付款", text(detail, R.id.my_indent_detail_pricebtn));
        click(detail, R.id.my_indent_detail_pricebtn);
        Intent pay = AppHarness.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("C0001", pay.getStringExtra("order_no"));
    }

    @Test
    public void weChatRefundThenDelete() throws Exception {
        final MyIndentDetail detail = open(12, "直播");
        assertEquals("直播课", api.lastRequest("/v1/m/user/my/orders/detail").get("courseType"));
        assertEquals("已付款，待使用", text(detail, R.id.my_indent_detail_statustv));
        assertEquals("申请退款", text(detail, R.id.my_indent_detail_pricebtn));

        // For a paid, unused order the click sends a refund with a fixed description, then queries
        // the refund before showing success and the delete button.
        click(detail, R.id.my_indent_detail_pricebtn);
        AppHarness.waitFor(() -> "退款成功".equals(text(detail, R.id.my_indent_detail_statustv)));
        assertEquals("L0012", api.lastRequest("/v1/m/wechat/wxRefund").get("orderNo"));
        assertEquals("正常退款", api.lastRequest("/v1/m/wechat/wxRefund").get("refundDesc"));
        assertEquals("L0012", api.lastRequest("/v1/m/wechat/queryRefund").get("orderNo"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_indent_detail_deletebtn).getVisibility());

        // Delete sends the order id and closes the screen once the server accepts.
        click(detail, R.id.my_indent_detail_deletebtn);
        AppHarness.waitFor(detail::isFinishing);
        assertEquals("12", api.lastRequest("/v1/m/user/my/orders/del").get("oid"));
    }

    @Test
    public void refusedRefundAndRefusedDeleteShowErrors() throws Exception {
        // Order 14's refund goes to a different refund endpoint than order 12's and is scripted to
        // refuse with code 1, so the status label must stay unchanged.
        api.answerFirst("/v1/m/alipay/refund", "{\"orderNo\":\"L0014\"}", "{\"code\":1}");
        MyIndentDetail refund = open(14, "直播");
        click(refund, R.id.my_indent_detail_pricebtn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("错误|退款失败，请重试。", dialog());
        assertEquals("已付款，待使用", text(refund, R.id.my_indent_detail_statustv));

        // Completed order 13 is refused deletion; the server's msg becomes the dialog message and
        // the screen stays open.
        api.answerFirst("/v1/m/user/my/orders/del", "{\"oid\":\"13\"}", "{\"code\":1,\"msg\":\"订单使用中\"}");
        final MyIndentDetail done = open(13, "直播");
        assertEquals("已完成", text(done, R.id.my_indent_detail_statustv));
        click(done, R.id.my_indent_detail_deletebtn);
        AppHarness.waitFor(() -> "删除失败|订单使用中".equals(dialog()));
        assertFalse(done.isFinishing());
    }

    @Test
    public void failuresAreReportedAndAnEndingCountdownShowsExpired() throws Exception {
        // A surplusTime of 1 leaves one second on the countdown; when it runs out the status turns
        // to "已失效" and the delete button appears.
        api.answerFirst("/v1/m/user/my/orders/detail", "{\"oid\":\"17\"}",
                "{\"code\":0,\"data\":{\"orderInfo\":{\"orderNo\":\"C0017\",\"orderStatus\":0},\"surplusTime\":1}}");
        final MyIndentDetail ending = open(17, "体验");
        AppHarness.waitFor(() -> "已失效".equals(text(ending, R.id.my_indent_detail_statustv)));
        assertEquals("删除订单", text(ending, R.id.my_indent_detail_deletebtn));

        // A reply to delete that is not an object is reported with the generic network message,
        // since there is no server msg to show.
        api.answerFirst("/v1/m/user/my/orders/del", "{\"oid\":\"13\"}", "[]");
        MyIndentDetail done = open(13, "直播");
        click(done, R.id.my_indent_detail_deletebtn);
        AppHarness.waitFor(() -> "删除失败|请检查网络".equals(dialog()));

        // Order 16's reply has no orderInfo, so copying must cope with a missing code; order 15's
        // reply is not an object and must raise the load-failure dialog. Both screens start
        // without a sort_type.
        api.answerFirst("/v1/m/user/my/orders/detail", "{\"oid\":\"16\"}", "{\"code\":0,\"data\":{\"surplusTime\":0}}");
        api.answerFirst("/v1/m/user/my/orders/detail", "{\"oid\":\"15\"}", "[]");
        MyIndentDetail blank = Robolectric.buildActivity(MyIndentDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                MyIndentDetail.class).putExtra("live_id", 16)).setup().get();
        // The screen is not opened through open(), so settle lets its load finish before the copy
        // click.
        settle();
        click(blank, R.id.my_indent_detail_code_copy);
        Robolectric.buildActivity(MyIndentDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                MyIndentDetail.class).putExtra("live_id", 15)).setup();
        AppHarness.waitFor(() -> "加载失败|请检查网络".equals(dialog()));
    }
}
