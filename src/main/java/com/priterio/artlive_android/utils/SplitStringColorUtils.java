/*
 * Builds colour-spanned text from a list of major names and sets a teacher level icon by number.
 * The colours cycle through three resources.
 */
package com.priterio.artlive_android.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.artlive_android.R;

/**
 * 专业名称分色显示、老师等级图标
 */
public class SplitStringColorUtils {
    private static final int[] COLORS = {R.color.major_span_1, R.color.major_span_2, R.color.major_span_3};

    //每一项依次换一种颜色，项之间以空格分开
    public static void addForeColorSpan(Context context, String[] items, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(" ");
            }
            // The span covers only the item, not the separating space. With four items the fourth
            // reuses the first colour, because 3 % 3 is 0.
            int start = builder.length();
            builder.append(items[i]);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(COLORS[i % COLORS.length])),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    //老师等级：userType 2达人 3名师 4大师 6导师，对应level-list中的图标；其他类型不显示图标
    public static void setImgLevel(ImageView imageView, int userType) {
        imageView.setImageResource(R.drawable.teacher_level);
        // The user type value is passed straight through as the drawable level.
        imageView.setImageLevel(userType);
    }
}
