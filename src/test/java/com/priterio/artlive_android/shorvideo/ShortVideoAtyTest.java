package com.priterio.artlive_android.shorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoAtyTest {

    @Test
    public void aRecordedSectionIsMergedAndUploaded() throws Exception {
        ShortVideoAty aty = Robolectric.buildActivity(ShortVideoAty.class).setup().get();
        AppHarness.waitFor(() -> true);
        // the stand-in camera offers no exposure range, so the exposure panel is hidden
        assertEquals(View.GONE, aty.findViewById(R.id.brightness_panel).getVisibility());

        aty.findViewById(R.id.short_start).performClick();
        aty.findViewById(R.id.short_end).performClick();
        AppHarness.waitFor(() -> uploaded() != null);
        String url = uploaded().substring("文件上传成功: ".length());
        assertTrue(url, url.startsWith("http://videos.sample-cdn.example/"));
        String key = url.replaceAll(".*\"key\":\"([^\"]+)\".*", "$1");
        assertTrue(new File(new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads"), key).isFile());
    }

    private static String uploaded() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("文件上传成功")) {
                return item.msg;
            }
        }
        return null;
    }
}
