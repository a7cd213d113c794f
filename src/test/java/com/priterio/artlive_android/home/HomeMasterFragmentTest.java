/*
 * Robolectric tests for the home tab's feed fragment, inside a fully set-up home activity. The
 * feed comes from the harness server, or from the stubs data file with one change made by
 * bookFirstLive. Each test clicks a row, shortcut or banner item and checks the launch recorded
 * next, reading it through started() or AppHarness.nextStarted(). Login is toggled with
 * HttpHelp.saveId to show which actions are gated. The tests also check the praise requests and
 * that a failed load only stops the refresh spinner.
 */
package com.priterio.artlive_android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.list_ui.LivingListAty;
import com.priterio.artlive_android.list_ui.MasterListAty;
import com.priterio.artlive_android.livestreaming.LookLiveStreamlingAty;
import com.priterio.artlive_android.model.HomeMasterModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.search.SearchAty;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import java.io.FileReader;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeMasterFragmentTest {

    /**
     * Returns the class name of the next recorded launch, or null when nothing was started.
     */
    private static String started() {
        Intent intent = AppHarness.nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static HomeFragmentAty openHome() throws Exception {
        AppHarness.api();
        final HomeFragmentAty home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        // Two rows in the work list mean the feed answer has been bound.
        AppHarness.waitFor(() -> ((ListView) home.findViewById(R.id.home_master_work_listview)).getCount() == 2);
        return home;
    }

    private static void clickRow(HomeFragmentAty home, int listId, int position) {
        AbsListView list = home.findViewById(listId);
        // getChildAt takes an index among visible children, which equals the adapter position only
        // while the list sits at the top; the position also serves as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The data file's feed (which books no live), with its first live booked (paid) for this test. */
    private static void bookFirstLive() throws Exception {
        // Reads the stub file relative to the working directory and takes the answer of the first
        // recorded entry for the home feed.
        JsonObject feed = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject()
                .getAsJsonArray("/v1/m/home/list").get(0).getAsJsonObject().getAsJsonObject("answer");
        feed.getAsJsonObject("data").getAsJsonArray("lives").get(0).getAsJsonObject().addProperty("isSubscribe", 1);
        // The edited feed is registered with an empty object as its match, ahead of the file's own
        // answer.
        AppHarness.api().answerFirst("/v1/m/home/list", "{}", feed.toString());
    }

    @Test
    public void feedFillsEverySectionAndItsRowsOpenTheirScreens() throws Exception {
        // Must run before openHome so that the first feed request gets the edited answer.
        bookFirstLive();
        HomeFragmentAty home = openHome();
        ListView lives = home.findViewById(R.id.home_master_live_listview);
        assertEquals("素描直播课", ((TextView) lives.getChildAt(0).findViewById(R.id.home_master_live_listitem_title)).getText());
        assertEquals(2, ((AbsListView) home.findViewById(R.id.home_master_live_gridview)).getCount());
        RecyclerView masters = home.findViewById(R.id.homne_master_recommend_recyclerview);
        assertEquals(2, masters.getAdapter().getItemCount());
        // Once the feed is loaded, the pull-to-refresh spinner has stopped.
        assertFalse(((PullRefreshLayout) home.findViewById(R.id.home_master_fragment_swipe)).isRefreshing());

        clickRow(home, R.id.home_master_live_gridview, 1);
        Intent course = AppHarness.nextStarted();
        assertEquals(MasterLiveDetailAty.class.getName(), course.getComponent().getClassName());
        // The second grid row opens the course detail for live 202.
        assertEquals(202, course.getIntExtra("live_id", 0));
        masters.getChildAt(1).performClick();
        assertEquals(MasterDetailAty.class.getName(), started());
        clickRow(home, R.id.home_master_work_listview, 0);
        assertEquals(WokDetailAty.class.getName(), started());

        // a live needs a login; a started one that can't be bought yet says so
        clickRow(home, R.id.home_master_live_listview, 0);
        // Without a login, a live row opens LoginAty.
        assertEquals(LoginAty.class.getName(), started());
        HttpHelp.saveId(home, "5");
        clickRow(home, R.id.home_master_live_listview, 1);
        // Row 1 is a live already started that can't be bought yet: it opens nothing and shows a
        // message dialog, which is dismissed so the next check starts clean.
        assertNull(started());
        assertEquals("如需观看请等待课程结束购买观看。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        ShadowDialog.getLatestDialog().dismiss();
        clickRow(home, R.id.home_master_live_listview, 0);
        Intent live = AppHarness.nextStarted();
        assertEquals(LookLiveStreamlingAty.class.getName(), live.getComponent().getClassName());
        // Row 0, booked by bookFirstLive, opens the player for live 101.
        assertEquals(101, live.getIntExtra("live_id", 0));
    }

    @Test
    public void shortcutsOpenSearchListsAndMessagesBehindTheLogin() throws Exception {
        HomeFragmentAty home = openHome();
        home.findViewById(R.id.home_master_search_btn).performClick();
        assertEquals(SearchAty.class.getName(), started());
        home.findViewById(R.id.home_master_live_more).performClick();
        assertEquals(LivingListAty.class.getName(), started());
        home.findViewById(R.id.home_master_look_group).performClick();
        assertEquals(LivingListAty.class.getName(), started());
        home.findViewById(R.id.home_master_find_group).performClick();
        assertEquals(MasterListAty.class.getName(), started());
        home.findViewById(R.id.homne_master_recommend_more).performClick();
        assertEquals(MasterListAty.class.getName(), started());
        home.findViewById(R.id.home_master_fragment_message).performClick();
        // Opening messages is the only shortcut here gated on login; search and the lists open
        // without one.
        assertEquals(LoginAty.class.getName(), started());
        HttpHelp.saveId(home, "5");
        home.findViewById(R.id.home_master_fragment_message).performClick();
        assertEquals(MessageListAty.class.getName(), started());
    }

    @Test
    public void bannerOpensTheScreenItsUrlTypeNames() throws Exception {
        HomeFragmentAty home = openHome();
        HomeMasterFragment master = (HomeMasterFragment) HomeFragmentAtyTest.shown(home);
        // One ad per urlType 1 to 6 plus an unknown 9, parsed with Gson into the same model the
        // feed uses.
        HomeMasterModel model = new com.google.gson.Gson().fromJson(
                "{\"data\":{\"systemAds\":[{\"urlType\":\"1\",\"mobileUrl\":\"301\"},{\"urlType\":\"2\",\"mobileUrl\":\"401\"},"
                        + "{\"urlType\":\"3\",\"mobileUrl\":\"501\"},{\"urlType\":\"4\",\"mobileUrl\":\"201\"},"
                        + "{\"urlType\":\"5\",\"mobileUrl\":\"7\"},{\"urlType\":\"6\",\"mobileUrl\":\"https://www.artlive.example/ad.html\"},"
                        + "{\"urlType\":\"9\",\"mobileUrl\":\"1\"}]}}", HomeMasterModel.class);
        String[] screens = {WokDetailAty.class.getName(), ValuableDetailAty.class.getName(), NoticeDetailAty.class.getName(),
                MasterLiveDetailAty.class.getName(), MasterDetailAty.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Null parent and view are passed, so the handler uses only the ad item; urlType 1 to
            // 5 map in order to the screens listed above.
            master.onBannerItemClick(null, null, model.getData().getSystemAds().get(i), i);
            Intent intent = AppHarness.nextStarted();
            assertEquals(screens[i], intent.getComponent().getClassName());
            if (i == 2) {
                // The mobileUrl text becomes the id extra, so "501" arrives as notice_id 501 and
                // "201" as live_id 201.
                assertEquals(501, intent.getIntExtra("notice_id", 0));
            } else if (i == 3) {
                assertEquals(201, intent.getIntExtra("live_id", 0));
            }
        }
        master.onBannerItemClick(null, null, model.getData().getSystemAds().get(5), 5);
        Intent web = AppHarness.nextStarted();
        // urlType 6 opens the mobileUrl as a link through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.artlive.example/ad.html", web.getDataString());
        master.onBannerItemClick(null, null, model.getData().getSystemAds().get(6), 6);
        // urlType 9 matches no case, so nothing is started.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void praiseNeedsALoginThenSendsPraiseAndItsCancel() throws Exception {
        ApiServer api = AppHarness.api();
        HomeFragmentAty home = openHome();
        ListView works = home.findViewById(R.id.home_master_work_listview);
        View praise = works.getChildAt(0).findViewById(R.id.home_work_listitem_praise);
        praise.performClick();
        assertEquals(LoginAty.class.getName(), started());
        // The refused click leaves the box unchecked while LoginAty opens.
        assertFalse(((android.widget.CheckBox) praise).isChecked());

        HttpHelp.saveId(home, "5");
        praise.performClick();
        // With a login the box checks at once, before any request; the request follows
        // asynchronously, hence the wait.
        assertTrue(((android.widget.CheckBox) praise).isChecked());
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/praise") != null);
        Map<String, String> sent = api.lastRequest("/v1/m/user/praise");
        // userId is the work's author (21), id the work (301) and loginUserId the session (5).
        assertEquals("21", sent.get("userId"));
        assertEquals("301", sent.get("id"));
        assertEquals("5", sent.get("loginUserId"));
        assertEquals("学生作业", sent.get("type"));
        praise.performClick();
        // A second click unchecks at once and sends the cancel for the same work.
        assertFalse(((android.widget.CheckBox) praise).isChecked());
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/user/praise/cancel") != null);
        assertEquals("301", api.lastRequest("/v1/m/user/praise/cancel").get("id"));
    }

    @Test
    public void failedLoadOnlyStopsTheSpinner() throws Exception {
        ApiServer api = AppHarness.api();
        // Feed requests from user 99 get a JSON array instead of an object, so the load fails.
        api.answerFirst("/v1/m/home/list", "{\"loginUserId\": \"99\"}", "[]");
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "99");
        HomeFragmentAty home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        PullRefreshLayout swipe = home.findViewById(R.id.home_master_fragment_swipe);
        // The spinner also reads not-refreshing before the request starts, so the wait requires
        // the recorded request as well.
        AppHarness.waitFor(() -> api.lastRequest("/v1/m/home/list") != null && !swipe.isRefreshing());
        assertEquals("99", api.lastRequest("/v1/m/home/list").get("loginUserId"));
        assertEquals(0, ((ListView) home.findViewById(R.id.home_master_live_listview)).getCount());
        // On failure both lists stay empty; no dialog or launch is checked, only the stopped
        // spinner.
        assertEquals(0, ((ListView) home.findViewById(R.id.home_master_work_listview)).getCount());
    }
}
