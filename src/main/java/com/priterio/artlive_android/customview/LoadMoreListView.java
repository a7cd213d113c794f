/*
 * ListView sized to its full content for use inside a scroll container, with a footer that shows
 * loading progress or an end message. By default the footer sits inside the list;
 * setNestedScrollView instead puts a footer into a separate FrameLayout and fires OnLoadMore when
 * the NestedScrollView is scrolled down to its bottom. The caller ends each load with
 * onLoadComplete to hide the footer, or with onLoadEnd to show the end text.
 */
package com.priterio.artlive_android.customview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.artlive_android.R;

/**
 * 放在NestedScrollView中按全部内容高度显示的ListView：滚动到底部时回调OnLoadMore，
 * 底部视图显示"正在加载"或"没有更多了"
 */
public class LoadMoreListView extends ListView {

    public interface OnLoadMore {
        void loadMore();
    }

    private OnLoadMore onLoadMore;
    private View footerView;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //默认底部视图在列表内
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
        footerView.setVisibility(View.GONE);
        // Added as not selectable; it stays GONE until setFooter shows it.
        addFooterView(footerView, null, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold; AT_MOST with that size lets the list measure every row instead
        // of one screen.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    //去掉列表自带的底部视图
    public void removeFooter() {
        // Removes whichever view footerView points to now, so call this before setNestedScrollView
        // to drop the in-list footer.
        removeFooterView(footerView);
    }

    /**
     * 列表放在scrollView中：底部视图放进loadMoreView，scrollView滚动到底部时加载更多
     */
    public void setNestedScrollView(NestedScrollView scrollView, FrameLayout loadMoreView) {
        // footerView is repointed here, so later setFooter and onLoadComplete calls act only on
        // the new footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, loadMoreView, false);
        footerView.setVisibility(View.GONE);
        loadMoreView.addView(footerView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires on a downward scroll once the bottom is reached: content 2000 px tall in
                // an 800 px viewport triggers at scrollY >= 1200.
                if (scrollY > oldScrollY && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                        && onLoadMore != null) {
                    setFooter(true, R.string.load_more_loading);
                    onLoadMore.loadMore();
                }
            }
        });
    }

    public void setLoadMoreListen(OnLoadMore onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    //加载结束，底部视图隐藏
    public void onLoadComplete() {
        footerView.setVisibility(View.GONE);
    }

    //没有更多数据
    public void onLoadEnd() {
        setFooter(false, R.string.load_more_end);
    }

    private void setFooter(boolean loading, int textRes) {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.load_more_footer_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) footerView.findViewById(R.id.load_more_footer_text)).setText(textRes);
    }
}
