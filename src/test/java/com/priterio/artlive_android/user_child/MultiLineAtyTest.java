/*
 * Tests the multi-line text editor: the text and limit it takes from "input_text" and
 * "input_maxl", the characters-left hint, and what saving returns. Saving with text finishes with
 * RESULT_OK and the text in the result intent; saving empty text keeps the screen open and sets no
 * result.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static com.priterio.artlive_android.user_ui.AccountTests.text;
import static com.priterio.artlive_android.user_ui.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priterio.artlive_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiLineAtyTest {

    /** The given text is shown with the characters left; saving returns the new text. */
    @Test
    public void editsAndReturnsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLineAty.class)
                .putExtra("input_text", "ab ").putExtra("input_maxl", 20);
        MultiLineAty editor = Robolectric.buildActivity(MultiLineAty.class, intent).setup().get();
        assertEquals("ab ", text(editor, R.id.multiline_aty_et));
        assertEquals("还可输入17字", text(editor, R.id.multi_line_hint_tv));

        // type replaces the text, so five characters leave 20 - 5 = 15.
        type(editor, R.id.multiline_aty_et, "学素描五年");
        assertEquals("还可输入15字", text(editor, R.id.multi_line_hint_tv));
        click(editor, R.id.multiline_aty_title_savebtn);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("学素描五年", shadowOf(editor).getResultIntent().getExtras().getString("input_text"));
    }

    /** Without "input_maxl" at most 15 characters go in; empty text is not saved. */
    @Test
    public void capsAtFifteenAndKeepsEmptyTextOpen() {
        MultiLineAty editor = Robolectric.buildActivity(MultiLineAty.class).setup().get();
        // Seventeen characters are typed and only the first 15 are kept, so the hint reads 0 left.
        type(editor, R.id.multiline_aty_et, "一二三四五六七八九十一二三四五六七");
        assertEquals(15, text(editor, R.id.multiline_aty_et).length());
        assertEquals("还可输入0字", text(editor, R.id.multi_line_hint_tv));

        type(editor, R.id.multiline_aty_et, "");
        click(editor, R.id.multiline_aty_title_savebtn);
        assertFalse(editor.isFinishing());
        // RESULT_CANCELED is an activity's default result, so this shows saving empty text set no
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
