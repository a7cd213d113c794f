package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static com.priterio.artlive_android.user_ui.UserMajorSelectAtyTest.chip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MySelftMajorSaveAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** T3: my majors open with mine checked; adding one saves mine plus the new one. */
    @Test
    public void myMajorsAreEditedAndSaved() throws Exception {
        ApiServer api = AppHarness.api();
        HttpHelp.saveId(app, "101");
        MySelftMajorSaveAty edit = Robolectric.buildActivity(MySelftMajorSaveAty.class).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.usermajor_select_aty_jump).getVisibility());
        assertEquals("保存", text(edit, R.id.usermajor_select_aty_unistar_btn));
        assertTrue(chip(edit, R.id.usermajor_select_atygridview, 0).isChecked());
        assertTrue(chip(edit, R.id.userschool_select_atygridview, 1).isChecked());
        chip(edit, R.id.usermajor_select_atygridview, 1).performClick();
        click(edit, R.id.usermajor_select_aty_unistar_btn);

        AppHarness.waitFor(edit::isFinishing);
        Map<String, String> sent = api.lastRequest("/v1/m/user/my/preference/save");
        assertEquals("101", sent.get("loginUserId"));
        assertEquals("1,2", sent.get("majorIds"));
        assertEquals("12", sent.get("collegeIds"));
    }
}
