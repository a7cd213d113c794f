/*
 * Helpers the my-center tests share for reading list rows and building a full list page. rows
 * flattens each laid-out child of a RecyclerView into one string through a depth-first walk in
 * collect.
 */
package com.priterio.artlive_android.user_child;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps the my-center tests share: what the rows of a list show.
 */
public final class CenterTests {
    private CenterTests() {
    }

    /** The texts of each laid-out row ("text|text|..."), footer rows included. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only children currently laid out are read, so rows off screen are missing; tests that
        // need the list's end use a tall screen qualifier.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(list.getChildAt(i), texts);
            rows.add(texts.toString());
        }
        return rows;
    }

    /** A list answer of ten rows with ids 1 to 10: a full page, after which the list asks for the next. */
    public static String fullPage() {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // For i = 1 this appends {"id": 1, "oid": 1}; every later row gets a leading comma.
            rows.append(i == 1 ? "" : ",").append("{\"id\": ").append(i).append(", \"oid\": ").append(i).append("}");
        }
        return "{\"code\": 0, \"data\": {\"list\": [" + rows + "]}}";
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view skips its whole subtree, so none of its texts appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so a blank field leaves no empty segment between
        // separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
