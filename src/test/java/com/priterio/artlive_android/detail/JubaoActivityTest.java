/*
 * Checks the report screen's submit rule. With no reason chosen, submit shows a toast and the
 * screen stays open. Once a reason is checked, the same click closes the screen.
 */
package com.priterio.artlive_android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.jubao.JubaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JubaoActivityTest {

    @Test
    public void aReportNeedsAReasonThenCloses() {
        JubaoActivity aty = Robolectric.buildActivity(JubaoActivity.class).setup().get();
        aty.findViewById(R.id.jubao_activity_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());

        ((RadioButton) aty.findViewById(R.id.jubao_activity_reason_ad)).setChecked(true);
        aty.findViewById(R.id.jubao_activity_submit).performClick();
        assertTrue(aty.isFinishing());
    }
}
