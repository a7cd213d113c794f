/*
 * Turns API dates into display text. toDate accepts an all-digit millisecond timestamp or a
 * "yyyy-MM-dd HH:mm:ss" string. The public methods format its result, or return the raw input when
 * parsing fails. The other two methods format durations.
 */
package com.priterio.artlive_android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。接口的日期为毫秒时间戳或"yyyy-MM-dd HH:mm:ss"格式的字符串。
 */
public class TimeShift {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    //开课等时间，如"2017-06-01 19:30"；无法识别的日期原样返回，null返回空字符串
    public static String getTimeData(String date) {
        Date d = toDate(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
    }

    //消息时间：1分钟内"刚刚"，1小时内"N分钟前"，1天内"N小时前"，更早为"yyyy-MM-dd HH:mm"
    public static String getChatTime(String date) {
        Date d = toDate(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        // A future date gives a negative difference and shows as just now. 90 minutes ago gives 90
        // / 60 = 1 hour; 59 min 59 s gives 59 minutes.
        long diff = System.currentTimeMillis() - d.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
    }

    //倒计时：秒数转"HH:mm:ss"
    public static String change(long seconds) {
        // 3725 seconds gives 01:02:05. Hours above 99 print more digits rather than wrapping.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    //录音时长：毫秒转"mm:ss"
    public static String getAudioTime(int millis) {
        int seconds = millis / 1000;
        // Milliseconds are truncated: 65999 gives 65 s, shown as 01:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Date toDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        if (date.matches("\\d+")) {
            return new Date(Long.parseLong(date));
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
