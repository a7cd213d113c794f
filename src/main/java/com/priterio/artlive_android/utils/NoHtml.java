/*
 * Strips markup so HTML text reads as plain text.
 */
package com.priterio.artlive_android.utils;

/**
 * 去掉文本中的HTML标签，用于分享描述
 */
public class NoHtml {
    //去掉标签，&nbsp;换成空格，首尾空白去掉；null返回空字符串
    public static String toNoHtml(String html) {
        if (html == null) {
            return "";
        }
        // Example: "<p>a&nbsp;b</p>" gives "a b".
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
