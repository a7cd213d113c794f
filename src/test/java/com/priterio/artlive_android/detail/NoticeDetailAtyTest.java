/*
 * Tests the upcoming course screen: its loaded labels, the share popup, dialing, booking with and
 * without payment, and the failure dialogs. open() starts the screen with notice_id and waits
 * until the reservation label is filled from the detail reply. Booking depends on a login id
 * stored before the click; setUp only fetches the API server, so each test that books saves an id
 * first. The OrdersTests helpers supply clicks, text reads, the latest popup, and the latest
 * dialog as title|message.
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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.pay.OrdersTests;
import com.priterio.artlive_android.pay.PayActivity;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailAtyTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    private NoticeDetailAty open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAty.class).putExtra("notice_id", id);
        final NoticeDetailAty notice = Robolectric.buildActivity(NoticeDetailAty.class, intent).setup().get();
        AppHarness.waitFor(() -> text(notice, R.id.noticelivedetail_aty_reservation_tv).length() > 0);
        return notice;
    }

    @Test
    public void detailShowsTheCourseSharesItAndDialsItsPhone() throws Exception {
        NoticeDetailAty notice = open(1);
        // The notice id is sent to the detail endpoint as courseId.
        assertEquals("1", api.lastRequest("/v1/m/forthcoming/detail").get("courseId"));
        // Course 1 has 3 of 20 places booked, so the reservation button stays enabled.
        assertEquals("3 / 20", text(notice, R.id.noticelivedetail_subscribe_tv));
        assertEquals("预约", text(notice, R.id.noticelivedetail_aty_reservation_tv));
        assertTrue(notice.findViewById(R.id.noticelivedetail_aty_reservation).isEnabled());
        assertEquals("2030-06-01 09:00", text(notice, R.id.noticelivedetail_time_tv));
        assertEquals("示例路 1 号", text(notice, R.id.noticelivedetail_address_tv));
        // Whitespace is stripped so that only the major names are compared, not the spacing
        // between them.
        assertEquals("美术设计", text(notice, R.id.noticelivedetail_major_tv).replaceAll("\\s", ""));
        assertEquals("99.0", text(notice, R.id.noticelivedetail_price_tv));

        // Share opens a bottom popup with five targets; tapping one and then cancel must dismiss
        // it, leaving no popup.
        click(notice, R.id.noticelivedetail_aty_share);
        RecyclerView targets = popup().findViewById(R.id.alter_bottom_recyclerview);
        assertEquals(5, targets.getAdapter().getItemCount());
        View qq = row(targets, 2);
        assertEquals("QQ好友", ((TextView) qq.findViewById(R.id.alertbottomshare_item_tv)).getText().toString());
        qq.findViewById(R.id.alertbottomshare_item_group).performClick();
        popup().findViewById(R.id.alter_bottom_cancle).performClick();
        assertNull(popup());

        // The phone group starts a dial intent with the course phone as tel: data instead of
        // placing the call itself.
        click(notice, R.id.noticelivedetail_phone_group);
        Intent dial = AppHarness.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());
    }

    @Test
    public void reserveOpensCheckoutForTheNewOrder() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "7");
        NoticeDetailAty notice = open(1);
        // Booking a paid course saves a course order with buyer 7, seller 0, the course id and its
        // price, then opens payment with the returned order number.
        click(notice, R.id.noticelivedetail_aty_reservation);
        AppHarness.waitFor(() -> OrdersTests.started() != null);
        Map<String, String> order = api.lastRequest("/v1/m/order/save/course");
        assertEquals("7", order.get("buyerId"));
        assertEquals("0", order.get("sellerId"));
        assertEquals("1", order.get("id"));
        assertEquals("99.0", order.get("price"));
        Intent pay = AppHarness.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(99.0, pay.getDoubleExtra("price", 0), 0);
        assertEquals("C0001", pay.getStringExtra("order_no"));
    }

    @Test
    public void reserveNeedsLogin() throws Exception {
        // No id is stored, so the reservation click must start the login screen.
        NoticeDetailAty notice = open(1);
        click(notice, R.id.noticelivedetail_aty_reservation);
        AppHarness.startNext(LoginAty.class);
    }

    @Test
    public void freeCourseIsReservedWithoutPaymentAndAFullOneNotAtAll() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "7");
        NoticeDetailAty free = open(3);
        // Course 3 has no majors, so the majors row is hidden.
        assertEquals(View.GONE, free.findViewById(R.id.noticelivedetail_major_tv).getVisibility());
        // A free course is booked without payment: a success dialog with an empty message appears
        // and nothing is started.
        click(free, R.id.noticelivedetail_aty_reservation);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("预约成功|", dialog());
        assertNull(AppHarness.nextStarted());

        // Course 2 is full, so its label reads "预约已满" and the button is disabled.
        NoticeDetailAty full = open(2);
        assertEquals("预约已满", text(full, R.id.noticelivedetail_aty_reservation_tv));
        assertFalse(full.findViewById(R.id.noticelivedetail_aty_reservation).isEnabled());
        // callOnClick bypasses the disabled state; the last course order still names course 3,
        // which shows that the handler sent no order for the full course.
        full.findViewById(R.id.noticelivedetail_aty_reservation).callOnClick();
        OrdersTests.settle();
        assertEquals("3", api.lastRequest("/v1/m/order/save/course").get("id"));
    }

    @Test
    public void reserveRefusedShowsError() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "17");
        // An order reply with code 0 but no order data still counts as a failure and is shown with
        // the network retry message.
        api.answerFirst("/v1/m/order/save/course", "{\"buyerId\":\"17\"}", "{\"code\":0}");
        NoticeDetailAty notice = open(1);
        click(notice, R.id.noticelivedetail_aty_reservation);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("预约失败|请检查网络重试", dialog());
    }

    @Test
    public void aFailedFavoriteLeavesTheBoxUncheckedAndAFailedLoadIsReported() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "17");
        // The favorite reply is an empty array; after settling, the box must be back to unchecked.
        api.answerFirst("/v1/m/user/favorite", "{}", "[]");
        NoticeDetailAty notice = open(1);
        CheckBox favorite = notice.findViewById(R.id.noticelivedetail_favorite_ck);
        favorite.performClick();
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/favorite") != null);
        OrdersTests.settle();
        assertFalse(favorite.isChecked());

        // A detail reply that is not an object must raise the load-failure dialog.
        api.answerFirst("/v1/m/forthcoming/detail", "{\"courseId\":\"9\"}", "[]");
        Robolectric.buildActivity(NoticeDetailAty.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAty.class)
                .putExtra("notice_id", 9)).setup();
        AppHarness.waitFor(() -> "加载失败|请检查网络".equals(dialog()));
    }
}
