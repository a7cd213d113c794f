/*
 * LoadMoreView for BaseQuickAdapter that supplies its layout and the ids of its three child views;
 * the adapter shows one of them for loading, failed loading or no more data.
 */
package com.priterio.artlive_android.customview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.priterio.artlive_android.R;

/**
 * 列表加载更多的底部视图：加载中、加载失败、没有更多
 */
public class RecycleViewFooter extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.recycle_view_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.recycle_view_footer_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.recycle_view_footer_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.recycle_view_footer_end;
    }
}
