/*
 * Pulls only the resultStatus entry out of the raw result text when the object is built and keeps
 * nothing else.
 */
package com.priterio.artlive_android.model;

/**
 * The Alipay answer as text: String.valueOf of the map that PayTask.payV2 returns,
 * {resultStatus=9000, result={...}, memo=}, or the older form resultStatus={9000};memo={};result={...}.
 * The result part may hold commas, '=' and braces, so a key counts only outside any brace of a value.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
    }

    /**
     * Scans raw once while tracking brace depth and takes the first key= at the top level that
     * follows the start of the text, a space, comma, semicolon or brace; that boundary test stops
     * a longer key ending in the same letters from matching. Null raw or a missing key gives null.
     */
    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return null;
        }
        // the map form is wrapped in one pair of braces: its keys sit one brace deep
        int top = raw.startsWith("{") ? 1 : 0;
        int depth = 0;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (depth == top && raw.startsWith(key + "=", i)
                    && (i == 0 || " ,;{".indexOf(raw.charAt(i - 1)) >= 0)) {
                int start = i + key.length() + 1;
                int end = start;
                int inner = 0;
                for (; end < raw.length(); end++) {
                    char e = raw.charAt(end);
                    if (e == '{') {
                        inner++;
                    } else if (e == '}') {
                        // A closing brace with no open inner brace is the end of the whole map, so
                        // a trailing memo= yields an empty string.
                        if (inner == 0) {
                            break;
                        }
                        inner--;
                    } else if (inner == 0 && e == (top == 1 ? ',' : ';')) {
                        break;
                    }
                }
                String value = raw.substring(start, end).trim();
                // Trace: in {resultStatus=9000, result={...}, memo=} the value is cut at the
                // comma, giving 9000; in resultStatus={9000};memo={} it is cut at the semicolon,
                // giving {9000}, whose braces are stripped here, also giving 9000.
                if (top == 0 && value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
