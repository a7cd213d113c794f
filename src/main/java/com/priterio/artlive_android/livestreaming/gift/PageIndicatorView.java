/*
 * A horizontal row of dot views, one for each gift page. Call initIndicator with the page count
 * first, then call setSelectedPage whenever the page changes. The dot drawable's selected state
 * decides how the highlight looks.
 */
package com.priterio.artlive_android.livestreaming.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priterio.artlive_android.R;

/**
 * 礼物分页的页面指示点，选中页的点高亮
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    //按页数生成指示点
    public void initIndicator(int pageCount) {
        // Clearing first means the dots are rebuilt, not appended, when the page count changes.
        // Zero or a negative count leaves no dots.
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // There is half a dot of margin on each side. With an 8 px dot each slot takes 4 + 8 +
            // 4 = 16 px, so three pages span 48 px.
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackgroundResource(R.drawable.page_indicator_dot);
            addView(dot, params);
        }
    }

    //高亮第page页的点
    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one dot is selected when page is between 0 and the dot count minus one. Any
            // other value clears them all.
            getChildAt(i).setSelected(i == page);
        }
    }
}
