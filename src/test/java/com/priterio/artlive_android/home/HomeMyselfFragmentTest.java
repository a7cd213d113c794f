/*
 * Drives the home screen's myself tab under Robolectric as a guest, a student and a teacher,
 * checking which header and body show, the summary values filled from the fake API, and which
 * activity each tapped entry starts. Each test starts the fake API with AppHarness.api(), may save
 * a user id with HttpHelp.saveId, builds HomeFragmentAty and then taps the tab. The id must be
 * saved before the tab loads, because the profile shown follows whichever id is saved when the
 * load runs. The helpers read views straight from the activity. clickOpens pairs one click with
 * one AppHarness.nextStarted, so each assertion consumes exactly one started intent.
 */
package com.priterio.artlive_android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.setting_child.SettingAty;
import com.priterio.artlive_android.user_child.GiftBillCenterAty;
import com.priterio.artlive_android.user_child.IndentListAty;
import com.priterio.artlive_android.user_child.MyCollectActivity;
import com.priterio.artlive_android.user_child.RechargeCenterAty;
import com.priterio.artlive_android.user_child.TeacheingIndentListAty;
import com.priterio.artlive_android.user_child.UserInfoAty;
import com.priterio.artlive_android.user_list.StudentWokListAty;
import com.priterio.artlive_android.user_list.TeacherWokListAty;
import com.priterio.artlive_android.user_list.UserFensiListAty;
import com.priterio.artlive_android.user_list.UserGuanzhuListAty;
import com.priterio.artlive_android.user_list.UserTieziListAty;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.user_ui.MySelftMajorSaveAty;
import com.priterio.artlive_android.user_ui.PersonInfoAty;
import com.priterio.artlive_android.user_ui.RegisterAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeMyselfFragmentTest {
    /**
     * The activity under test; each test assigns it before calling any helper, because every
     * helper dereferences it.
     */
    private HomeFragmentAty home;

    /**
     * Clicks the view and returns the class name of the next started intent, or null when nothing
     * was started. A gate that opens nothing then fails the equality assertion instead of
     * throwing.
     */
    private String clickOpens(int id) {
        home.findViewById(id).performClick();
        Intent intent = AppHarness.nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Reads the text at call time, so when this is used inside waitFor it is read again on every
     * check.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void guestSeesLoginAndRegisterAndEveryGateLeadsToLogin() throws Exception {
        // No id is saved, so the tab renders its logged-out state. Every entry that needs an
        // account, settings and messages included, leads to the login screen instead of its own
        // screen.
        AppHarness.api();
        home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        home.findViewById(R.id.home_tab_myself).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.home_myselft_fragment_nologin_head));
        assertEquals(View.GONE, visibility(R.id.home_myselft_fragment_login_body));
        // Each click must start exactly one activity; an extra started intent would be returned by
        // the next clickOpens and break the following assertion.
        assertEquals(LoginAty.class.getName(), clickOpens(R.id.home_myselft_login_btn));
        assertEquals(LoginAty.class.getName(), clickOpens(R.id.home_myselft_notlogin_img));
        assertEquals(RegisterAty.class.getName(), clickOpens(R.id.home_myselft_register_btn));
        assertEquals(LoginAty.class.getName(), clickOpens(R.id.home_myselft_fragment_setting));
        assertEquals(LoginAty.class.getName(), clickOpens(R.id.home_myselft_fragment_message));
    }

    @Test
    public void studentSummaryAndItsEntries() throws Exception {
        AppHarness.api();
        // Saving id 5 before the activity is built means the first tab load fetches that user's
        // profile, which the fixture answers as a student.
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "5");
        home = Robolectric.buildActivity(HomeFragmentAty.class).setup().get();
        home.findViewById(R.id.home_tab_myself).performClick();
        // The profile arrives asynchronously, so the test waits for the username before checking
        // anything else. The student then shows the student count label, the approve control
        // disabled next to the 待审核 status, and only the student tool line.
        AppHarness.waitFor(() -> "小明".equals(text(R.id.home_myself_fragment_username)));
        assertEquals(View.VISIBLE, visibility(R.id.home_myselft_fragment_login_head));
        assertEquals(View.GONE, visibility(R.id.home_myselft_fragment_nologin_body));
        assertEquals("3", text(R.id.home_myselft_fragment_homewokCount_tv));
        assertEquals("作品", text(R.id.home_myselft_fragment_homewokCount_status));
        assertEquals("2", text(R.id.home_myselft_fragment_artcircleCount_tv));
        assertEquals("5", text(R.id.home_myselft_fragment_attentionCount_tv));
        assertEquals("1", text(R.id.home_myselft_fragment_fansCount_tv));
        assertEquals("20", text(R.id.home_myself_fragment_jindou_tv));
        assertEquals("待审核", text(R.id.home_myself_fragment_isauth_tv));
        assertFalse(home.findViewById(R.id.home_myselft_fragment_approve).isEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.home_myselft_fragment_student_toolline));
        assertEquals(View.GONE, visibility(R.id.home_myselft_fragment_teacher_toolline));

        assertEquals(StudentWokListAty.class.getName(), clickOpens(R.id.home_myselft_fragment_homewokCount_group));
        assertEquals(UserTieziListAty.class.getName(), clickOpens(R.id.home_myselft_fragment_tiezi_group));
        assertEquals(UserGuanzhuListAty.class.getName(), clickOpens(R.id.home_myselft_fragment_guanzhu_group));
        assertEquals(UserFensiListAty.class.getName(), clickOpens(R.id.home_myselft_fragment_fensi_group));
        assertEquals(MyCollectActivity.class.getName(), clickOpens(R.id.home_myselft_fragment_favorites));
        assertEquals(GiftBillCenterAty.class.getName(), clickOpens(R.id.home_myselft_fragment_havegift_group));
        assertEquals(RechargeCenterAty.class.getName(), clickOpens(R.id.home_myself_fragment_jindou_group));
        assertEquals(MySelftMajorSaveAty.class.getName(), clickOpens(R.id.home_myself_fragment_selectmajor));
        assertEquals(MessageListAty.class.getName(), clickOpens(R.id.home_myselft_fragment_message));
        assertEquals(PersonInfoAty.class.getName(), clickOpens(R.id.home_myself_fragment_userimg));
        assertEquals(UserInfoAty.class.getName(), clickOpens(R.id.home_myself_fragment_userinfo_group));
        // Settings and the payment entry are checked by hand instead of through clickOpens because
        // their extras matter: settings carries the account's phone under jump_phone, and the
        // student order list is opened with source_key 1.
        home.findViewById(R.id.home_myselft_fragment_setting).performClick();
        Intent setting = AppHarness.nextStarted();
        assertEquals(SettingAty.class.getName(), setting.getComponent().getClassName());
        assertEquals("13800000005", setting.getStringExtra("jump_phone"));
        home.findViewById(R.id.home_myselft_fragment_student_fukuan).performClick();
        Intent orders = AppHarness.nextStarted();
        assertEquals(IndentListAty.class.getName(), orders.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from any real source value.
        assertEquals(1, orders.getIntExtra("source_key", -1));
    }

    @Test
    public void teacherSummaryAfterReTapAndOnReturn() throws Exception {
        AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "5");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<HomeFragmentAty> controller = Robolectric.buildActivity(HomeFragmentAty.class).setup();
        home = controller.get();
        home.findViewById(R.id.home_tab_myself).performClick();
        AppHarness.waitFor(() -> "小明".equals(text(R.id.home_myself_fragment_username)));

        // the user is now a teacher: tapping the tab again reloads
        HttpHelp.saveId(home, "6");
        // The reload reads the id when the tab is tapped, so saving 6 first is what makes the
        // teacher profile replace the student one.
        home.findViewById(R.id.home_tab_myself).performClick();
        AppHarness.waitFor(() -> "王明".equals(text(R.id.home_myself_fragment_username)));
        assertEquals("辅导", text(R.id.home_myselft_fragment_homewokCount_status));
        assertEquals("12", text(R.id.home_myselft_fragment_homewokCount_tv));
        assertEquals("已认证", text(R.id.home_myself_fragment_isauth_tv));
        assertTrue(home.findViewById(R.id.home_myselft_fragment_approve).isEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.home_myselft_fragment_teacher_toolline));
        // For a teacher, the same count group and avatar lead to the teacher work list and the
        // master detail screen instead of the student screens.
        assertEquals(TeacherWokListAty.class.getName(), clickOpens(R.id.home_myselft_fragment_homewokCount_group));
        assertEquals(MasterDetailAty.class.getName(), clickOpens(R.id.home_myself_fragment_userimg));
        home.findViewById(R.id.home_myselft_fragment_teacher_daifudao).performClick();
        Intent orders = AppHarness.nextStarted();
        assertEquals(TeacheingIndentListAty.class.getName(), orders.getComponent().getClassName());
        // The teacher's tutoring entry passes source_key 4 together with sort_type 1.
        assertEquals(4, orders.getIntExtra("source_key", -1));
        assertEquals(1, orders.getIntExtra("sort_type", -1));

        // back from another screen as the student again: reloaded on resume
        HttpHelp.saveId(home, "5");
        // Only the pause and resume lifecycle calls are driven here. The wait below shows that
        // resuming fetches the profile again with the id saved just before.
        controller.pause().resume();
        AppHarness.waitFor(() -> "小明".equals(text(R.id.home_myself_fragment_username)));
        assertEquals(View.VISIBLE, visibility(R.id.home_myselft_fragment_student_toolline));
    }
}
