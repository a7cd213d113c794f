/*
 * Robolectric tests of UserMajorSelectAty, which offers majors and colleges in two grids, counts
 * the picks and posts them to /v1/m/user/updateUser. The user id is stored with HttpHelp.saveId
 * before the page starts. Both grids fill from /v1/m/user/preference, so chip() waits for rows
 * before a tap. api.answerFirst makes the server reply to a path with a given body, such as "[]",
 * which the page treats as a failure.
 */
package com.priterio.artlive_android.user_ui;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.dialog;
import static com.priterio.artlive_android.user_ui.AccountTests.sent;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserMajorSelectAtyTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = AppHarness.api();
    }

    /** The chip of a grid's row, once the grid shows its rows. */
    static CheckedTextView chip(Activity activity, int gridId, int row) throws Exception {
        ViewGroup grid = activity.findViewById(gridId);
        // Rows appear only after the list arrives from the server, and a GridView holds children
        // only for rows on screen, so row must be a visible one.
        AppHarness.waitFor(() -> grid.getChildCount() > row);
        // Each row view holds its CheckedTextView as its first child; the cast depends on that
        // layout.
        return (CheckedTextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(0);
    }

    /** After sign-up a major and a college are chosen, counted and sent for the new user. */
    @Test
    public void chosenMajorsAndCollegesAreSaved() throws Exception {
        // The saved id is the one the page sends as id, 103 here.
        HttpHelp.saveId(app, "103");
        UserMajorSelectAty select = Robolectric.buildActivity(UserMajorSelectAty.class).setup().get();
        CheckedTextView art = chip(select, R.id.usermajor_select_atygridview, 0);
        assertEquals("美术", art.getText().toString());
        art.performClick();
        // With the fake server's lists, major row 0 carries id 1 and college row 2 carries id 13,
        // the values asserted below.
        chip(select, R.id.userschool_select_atygridview, 2).performClick();
        // The count covers both grids: one major plus one college gives 2.
        assertEquals("2", text(select, R.id.usermajor_select_aty_num));
        click(select, R.id.usermajor_select_aty_unistar_btn);

        // The page closes only after a successful update.
        AppHarness.waitFor(select::isFinishing);
        Map<String, String> sent = api.lastRequest("/v1/m/user/updateUser");
        assertEquals("103", sent.get("id"));
        assertEquals("1", sent.get("major"));
        assertEquals("13", sent.get("college"));
    }

    /** Skipping before choosing anything closes without sending. */
    @Test
    public void skipWithoutChoiceSendsNothing() throws Exception {
        HttpHelp.saveId(app, "113");
        UserMajorSelectAty select = Robolectric.buildActivity(UserMajorSelectAty.class).setup().get();
        // Waits for the grid, so the skip comes after the page has loaded its lists.
        chip(select, R.id.usermajor_select_atygridview, 0);
        click(select, R.id.usermajor_select_aty_jump);
        // Checked without waiting, because skipping closes the page at once.
        assertTrue(select.isFinishing());
        AppHarness.waitFor(() -> true);
        assertFalse(sent(api, "/v1/m/user/updateUser", "id", "113"));
    }

    /** Majors alone are sent (no college); a failed update says so and keeps the page. */
    @Test
    public void majorsAloneAreSentAndAFailedUpdateStays() throws Exception {
        HttpHelp.saveId(app, "104");
        // The update for user 104 gets "[]", a reply the page treats as failed.
        api.answerFirst("/v1/m/user/updateUser", "{\"id\": \"104\"}", "[]");
        UserMajorSelectAty select = Robolectric.buildActivity(UserMajorSelectAty.class).setup().get();
        chip(select, R.id.usermajor_select_atygridview, 1).performClick();
        click(select, R.id.usermajor_select_aty_unistar_btn);

        AppHarness.waitFor(() -> dialog() != null);
        assertEquals("提交失败|请检查网络|确定", dialog());
        assertFalse(select.isFinishing());
        assertEquals("2", api.lastRequest("/v1/m/user/updateUser").get("major"));
        // With no college chosen, college is still sent, as an empty string; major row 1 carries
        // id 2.
        assertEquals("", api.lastRequest("/v1/m/user/updateUser").get("college"));
    }

    /** A row view reused for another position shows that position's state, and tapping it checks it; a failed list says so. */
    @Test
    public void recycledRowsShowTheirOwnStateAndAFailedListSaysSo() throws Exception {
        UserMajorSelectAty select = Robolectric.buildActivity(UserMajorSelectAty.class).setup().get();
        for (int gridId : new int[]{R.id.usermajor_select_atygridview, R.id.userschool_select_atygridview}) {
            CheckedTextView chip = chip(select, gridId, 0);
            chip.performClick();
            GridView grid = select.findViewById(gridId);
            // Asks the adapter for position 1, handing it row 0's view to reuse as a scroll would,
            // so the chip must drop row 0's check.
            grid.getAdapter().getView(1, (View) chip.getParent(), grid);
            assertFalse(chip.isChecked());
            // Tapping the reused view now checks position 1, so each grid ends with two picks.
            chip.performClick();
            assertTrue(chip.isChecked());
        }
        // Two majors plus two colleges.
        assertEquals("4", text(select, R.id.usermajor_select_aty_num));

        api.answerFirst("/v1/m/user/preference", "{}", "[]");
        // A fresh page, because the lists are loaded while the activity is set up.
        Robolectric.buildActivity(UserMajorSelectAty.class).setup();
        AppHarness.waitFor(() -> "加载失败|请检查网络|确定".equals(dialog()));
    }

    /** At most three colleges are chosen; a fourth row stays unchecked. */
    @Test
    public void aFourthCollegeStaysUnchecked() throws Exception {
        // Four colleges with ids 11 to 14, and no majors.
        api.answerFirst("/v1/m/user/preference", "{}", "{\"code\": 0, \"data\": {\"majors\": [], \"colleges\": "
                + "[{\"id\": 11}, {\"id\": 12}, {\"id\": 13}, {\"id\": 14}]}}");
        UserMajorSelectAty select = Robolectric.buildActivity(UserMajorSelectAty.class).setup().get();
        for (int row = 0; row < 4; row++) {
            chip(select, R.id.userschool_select_atygridview, row).performClick();
        }
        assertFalse(chip(select, R.id.userschool_select_atygridview, 3).isChecked());
        // The fourth tap is refused, so three colleges are picked and counted.
        assertEquals("3", text(select, R.id.usermajor_select_aty_num));
    }
}
