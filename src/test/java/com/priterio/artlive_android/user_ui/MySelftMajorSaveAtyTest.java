/*
 * Drives MySelftMajorSaveAty, where a signed-in user edits saved majors and colleges, and the two
 * multiple-choice adapters behind its grids. On opening, the activity loads the user's list from
 * /v1/m/user/my/preference and checks the items marked as the user's own. Its save button posts
 * the checked ids as comma-joined strings to /v1/m/user/my/preference/save and finishes. chip,
 * from UserMajorSelectAtyTest, reaches a grid cell by its position.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static com.priterio.artlive_android.user_ui.UserMajorSelectAtyTest.chip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.google.gson.Gson;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.adapter.MySelectMajorMultipleChoiceAdapter;
import com.priterio.artlive_android.user_ui.adapter.MySelectSchoolMultipleChoiceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MySelftMajorSaveAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** My majors open with mine checked; adding one saves mine plus the new one. */
    @Test
    public void myMajorsAreEditedAndSaved() throws Exception {
        ApiServer api = AppHarness.api();
        // The list loaded for user 101 supplies the preselected chips, and the same id is sent
        // back as loginUserId.
        HttpHelp.saveId(app, "101");
        MySelftMajorSaveAty edit = Robolectric.buildActivity(MySelftMajorSaveAty.class).setup().get();
        // Same layout as the major selection, with the skip control hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.usermajor_select_aty_jump).getVisibility());
        assertEquals("保存", text(edit, R.id.usermajor_select_aty_unistar_btn));
        // Major 0 and college 1 open already checked from the loaded list.
        assertTrue(chip(edit, R.id.usermajor_select_atygridview, 0).isChecked());
        assertTrue(chip(edit, R.id.userschool_select_atygridview, 1).isChecked());
        // Checking major 1 adds it to the major that is already checked.
        chip(edit, R.id.usermajor_select_atygridview, 1).performClick();
        click(edit, R.id.usermajor_select_aty_unistar_btn);

        AppHarness.waitFor(edit::isFinishing);
        Map<String, String> sent = api.lastRequest("/v1/m/user/my/preference/save");
        assertEquals("101", sent.get("loginUserId"));
        // The saved major and the newly checked one are joined with a comma, while the colleges
        // stay unchanged.
        assertEquals("1,2", sent.get("majorIds"));
        assertEquals("12", sent.get("collegeIds"));
    }

    /** A failed list load says so and saving then sends nothing; a failed save says so and keeps the screen. */
    @Test
    public void failedLoadOrSaveSaysSoAndStays() throws Exception {
        ApiServer api = AppHarness.api();
        HttpHelp.saveId(app, "114");
        // The preference load for user 114 is answered with "[]", so loading fails.
        api.answerFirst("/v1/m/user/my/preference", "{\"loginUserId\": \"114\"}", "[]");
        MySelftMajorSaveAty edit = Robolectric.buildActivity(MySelftMajorSaveAty.class).setup().get();
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("加载失败|请检查网络|确定", dialog());
        // With nothing loaded, the save button neither sends a request nor finishes the screen.
        click(edit, R.id.usermajor_select_aty_unistar_btn);
        assertFalse(edit.isFinishing());
        // lastRequest gives null here because no save request was recorded.
        assertNull(api.lastRequest("/v1/m/user/my/preference/save"));

        ShadowDialog.getLatestDialog().dismiss();
        // User 101 again, so the list loads and only the save fails.
        HttpHelp.saveId(app, "101");
        api.answerFirst("/v1/m/user/my/preference/save", "{}", "[]");
        MySelftMajorSaveAty again = Robolectric.buildActivity(MySelftMajorSaveAty.class).setup().get();
        chip(again, R.id.usermajor_select_atygridview, 0);
        click(again, R.id.usermajor_select_aty_unistar_btn);
        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("保存失败|请检查网络|确定", dialog());
        assertFalse(again.isFinishing());
    }

    /** Preselected majors and colleges are in the selection before their rows are ever shown. */
    @Test
    public void preselectionHoldsRowsNeverShown() {
        PreferenceListModel.DataBean data = new Gson().fromJson("{\"majors\": [{\"id\": 4, \"isMy\": 1}],"
                + " \"colleges\": [{\"id\": 14, \"isMy\": 1}]}", PreferenceListModel.DataBean.class);
        // The adapters fill their select lists from isMy in their constructors, with ids as
        // strings, before any row is bound. A null first argument is accepted here.
        assertEquals(Collections.singletonList("4"), new MySelectMajorMultipleChoiceAdapter(null, data.getMajors(), app).getSelectList());
        assertEquals(Collections.singletonList("14"), new MySelectSchoolMultipleChoiceAdapter(null, data.getColleges(), app).getSelectList());
    }
}
