/*
 * Tests TimeShift's text formats: seconds or milliseconds as clock strings, start times from epoch
 * milliseconds or date text, and chat times shown relative to now. The default time zone is set to
 * Asia/Shanghai before each test and restored afterwards, since the expected wall-clock texts
 * depend on it.
 */
package com.priterio.artlive_android.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeShiftTest {
    private TimeZone defaultZone;

    @Before
    public void setZone() {
        defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void countdownAndRecordingTimes() {
        assertEquals("00:00:00", TimeShift.change(0));
        // 3661 seconds is 1 hour, 1 minute and 1 second.
        assertEquals("01:01:01", TimeShift.change(3661));
        // getAudioTime takes milliseconds and shows only minutes and seconds, so 3000 ms gives
        // 00:03.
        assertEquals("00:03", TimeShift.getAudioTime(3000));
        assertEquals("05:00", TimeShift.getAudioTime(5 * 60 * 1000));
    }

    @Test
    public void startTimeFromMillisOrDateText() {
        // This millisecond value and the date text below name the same moment in UTC+8, so both
        // give the same text, without seconds.
        assertEquals("2017-06-01 19:30", TimeShift.getTimeData("1496316600000"));
        assertEquals("2017-06-01 19:30", TimeShift.getTimeData("2017-06-01 19:30:00"));
        // Text that is neither a number nor a date comes back unchanged.
        assertEquals("明天", TimeShift.getTimeData("明天"));
        assertEquals("", TimeShift.getTimeData(null));
    }

    @Test
    public void chatTimeIsRelativeWithinADay() {
        // Every timestamp is counted back from this one reading; the extra second puts each gap
        // past the whole minute or hour.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeShift.getChatTime(String.valueOf(now - 30 * 1000L)));
        assertEquals("5分钟前", TimeShift.getChatTime(String.valueOf(now - 5 * 60 * 1000L - 1000L)));
        assertEquals("3小时前", TimeShift.getChatTime(String.valueOf(now - 3 * 3600 * 1000L - 1000L)));
        // A timestamp older than a day falls back to the full date and time.
        assertEquals("2017-06-01 19:30", TimeShift.getChatTime("1496316600000"));
    }
}
