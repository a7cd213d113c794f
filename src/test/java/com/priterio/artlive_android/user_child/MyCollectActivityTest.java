/*
 * Tests the collections screen, whose ViewPager holds four fragment pages that each load one kind
 * of favourite from the favorites request, and favouriting a live course from its detail screen.
 * page finds a tab's fragment by class among the support fragment manager's fragments and returns
 * its view; list takes that page's RecyclerView, and rows reads its rows. User ids pick the
 * server's answer: 141 has one item of each kind, 142 none and a refused favourite, 143 a failure,
 * and 151 a full first page with a failed second.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.user_child.CenterTests.rows;
import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.LoginAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    /**
     * Set fresh before each test from AppHarness.api(); tests queue answers on it and check what
     * was sent.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /**
     * Matches by fragment class rather than position, so it works however the pager created or
     * restored the pages; throws if none matches. A fragment's view is null until it has created
     * it.
     */
    private static View page(MyCollectActivity collect, Class<? extends Fragment> type) {
        for (Fragment fragment : collect.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(MyCollectActivity collect, Class<? extends Fragment> type) {
        return page(collect, type).findViewById(R.id.my_collect_fragment_recyclerview);
    }

    /** The four tabs hold live courses, trial classes, overheard works and posts; each row opens its detail. */
    @Test
    public void showsTheFourKindsAndOpensThem() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // All four pages are looked up right after setup, so every page fragment must exist by
        // then, not only the shown one.
        final RecyclerView living = list(collect, MyCollectLivingFragment.class);
        final RecyclerView tiyan = list(collect, MyCollectTiyanFragment.class);
        final RecyclerView toting = list(collect, MyCollectTotingFragment.class);
        final RecyclerView tizi = list(collect, MyCollectTiziFragment.class);
        // a page with fewer than 10 rows ends with the footer's "no more" row
        AppHarness.waitFor(() -> rows(living).size() == 2 && rows(tiyan).size() == 2
                && rows(toting).size() == 2 && rows(tizi).size() == 2);
        assertEquals("没有更多了", rows(living).get(1));
        // Rows read as title and teacher joined with "|", the visible texts of the row.
        assertEquals("素描直播课|王大师", rows(living).get(0));
        assertTrue(rows(tiyan).get(0).startsWith("色彩体验课|"));
        assertEquals("小画家|来自素描基础", rows(toting).get(0));
        assertEquals("联考经验分享", rows(tizi).get(0));

        // The fourth tab moves the pager to index 3, and the posts page asks with type 4.
        click(collect, R.id.my_collect_aty_level4);
        assertEquals(3, ((ViewPager) collect.findViewById(R.id.my_collect_aty_Viewpager)).getCurrentItem());
        AppHarness.waitFor(() -> sent(api, "/v1/m/user/my/favorites", "type", "4"));
        AppHarness.waitFor(() -> rows(tizi).size() == 2);
        // Each kind of row opens a different detail screen with its own id extra, read from the
        // intent the click started.
        tizi.getChildAt(0).performClick();
        Intent post = AppHarness.nextStarted();
        assertEquals(ValuableDetailAty.class.getName(), post.getComponent().getClassName());
        assertEquals(601, post.getIntExtra("artcircle_id", 0));
        toting.getChildAt(0).performClick();
        Intent work = AppHarness.nextStarted();
        assertEquals(WokDetailAty.class.getName(), work.getComponent().getClassName());
        assertEquals(501, work.getIntExtra("work_id", 0));
        tiyan.getChildAt(0).performClick();
        Intent notice = AppHarness.nextStarted();
        assertEquals(NoticeDetailAty.class.getName(), notice.getComponent().getClassName());
        assertEquals(1, notice.getIntExtra("notice_id", 0));
        living.getChildAt(0).performClick();
        // The live course row is checked by starting its detail screen and reading live_id from
        // that screen's intent.
        assertEquals(1, AppHarness.startNext(MasterLiveDetailAty.class).getIntent().getIntExtra("live_id", 0));
    }

    /** After the screen is recreated (rotation), a tab reloads the page that is shown. */
    @Test
    public void tabsReloadTheShownPagesAfterRecreation() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        // recreate() destroys and rebuilds the activity as on rotation, so the pages are restored
        // fragments; the tab click must still reach the shown posts page and fill it.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().recreate().get();
        final RecyclerView tizi = list(collect, MyCollectTiziFragment.class);
        click(collect, R.id.my_collect_aty_level4);
        AppHarness.waitFor(() -> rows(tizi).size() == 2);
        assertEquals("联考经验分享", rows(tizi).get(0));
    }

    /** A failed next page shows the footer's failure, not an endless loading row. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void failedNextPageShowsTheFooterFailure() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "151");
        // The page 2 answer is keyed without a type and is a bare array the screen does not take
        // as a list; type 1 page 1 gets ten rows, and the tall screen from the config lays them
        // all out so the live page goes on to page 2.
        api.answerFirst("/v1/m/user/my/favorites", "{\"loginUserId\": \"151\", \"page\": \"2\"}", "[]");
        api.answerFirst("/v1/m/user/my/favorites", "{\"loginUserId\": \"151\", \"type\": \"1\", \"page\": \"1\"}", CenterTests.fullPage());
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final RecyclerView living = list(collect, MyCollectLivingFragment.class);
        AppHarness.waitFor(() -> rows(living).contains("加载失败，点击重试"));
    }

    /** No collections show each page's empty view; a failed page shows retry, which asks again. */
    @Test
    public void emptyAndFailedPagesShowTheirViews() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "142");
        final MyCollectActivity empty = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Checks the first and last pages; each shows its empty view once its own empty answer
        // arrives.
        AppHarness.waitFor(() -> page(empty, MyCollectLivingFragment.class).findViewById(R.id.my_collect_fragment_empty).getVisibility() == View.VISIBLE
                && page(empty, MyCollectTiziFragment.class).findViewById(R.id.my_collect_fragment_empty).getVisibility() == View.VISIBLE);

        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "143");
        MyCollectActivity failed = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final View living = page(failed, MyCollectLivingFragment.class);
        final View fault = living.findViewById(R.id.my_collect_fragment_fault);
        AppHarness.waitFor(() -> fault.getVisibility() == View.VISIBLE);
        // Queued ahead of the failure for user 143 on type 1, so the live page's retry gets one
        // course.
        api.answerFirst("/v1/m/user/my/favorites", "{\"loginUserId\": \"143\", \"type\": \"1\"}",
                "{\"code\": 0, \"data\": {\"list\": [{\"id\": 2, \"title\": \"色彩直播课\", \"realname\": \"赵名师\"}]}}");
        living.findViewById(R.id.my_collect_fragment_fault_btn).performClick();
        // Checked straight after the click: the retry hides the fault view before the answer
        // comes.
        assertEquals(View.GONE, fault.getVisibility());
        final RecyclerView list = living.findViewById(R.id.my_collect_fragment_recyclerview);
        // Two rows: the course and the "no more" footer.
        AppHarness.waitFor(() -> rows(list).size() == 2);
        assertEquals("色彩直播课|赵名师", rows(list).get(0));
    }

    /** On a collected live course the star adds and then removes the favourite. */
    @Test
    public void favouriteAndUnfavouriteALiveCourse() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        final MasterLiveDetailAty detail = Robolectric.buildActivity(MasterLiveDetailAty.class,
                new Intent().putExtra("live_id", 1)).setup().get();
        final CheckBox star = detail.findViewById(R.id.masterlivedetail_favorites);
        // Waits until the detail has loaded, shown by the teacher name, before the star is
        // touched.
        AppHarness.waitFor(() -> "王大师".equals(text(detail, R.id.masterlivedetail_name_tv)));
        assertFalse(star.isChecked());

        // The click goes to the group around the checkbox; the star turns on only once the
        // server's answer is handled.
        click(detail, R.id.masterlivedetail_favorites_group);
        AppHarness.waitFor(star::isChecked);
        // Favouriting sends the kind's text label as type and the course id.
        assertTrue(sent(api, "/v1/m/user/favorite", "type", "直播课"));
        assertTrue(sent(api, "/v1/m/user/favorite", "id", "1"));

        click(detail, R.id.masterlivedetail_favorites_group);
        AppHarness.waitFor(() -> !star.isChecked());
        // The second click sends the cancel request for the same user.
        assertTrue(sent(api, "/v1/m/user/favorite/cancel", "loginUserId", "141"));
    }

    /** A refused favourite leaves the star off; logged out, the star opens the login screen. */
    @Test
    public void refusedOrLoggedOutFavouriteChangesNothing() throws Exception {
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "142");
        final MasterLiveDetailAty detail = Robolectric.buildActivity(MasterLiveDetailAty.class,
                new Intent().putExtra("live_id", 1)).setup().get();
        final CheckBox star = detail.findViewById(R.id.masterlivedetail_favorites);
        AppHarness.waitFor(() -> "王大师".equals(text(detail, R.id.masterlivedetail_name_tv)));
        click(detail, R.id.masterlivedetail_favorites_group);
        AppHarness.waitFor(() -> sent(api, "/v1/m/user/favorite", "loginUserId", "142"));
        // The pause and the trivial wait give the refusal time to come back and be handled, so the
        // check runs after it.
        Thread.sleep(200);
        AppHarness.waitFor(() -> true);
        assertFalse(star.isChecked());

        // With the id cleared, the star click must open the login screen and leave the star off.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "");
        click(detail, R.id.masterlivedetail_favorites_group);
        assertEquals(LoginAty.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertFalse(star.isChecked());
    }
}
