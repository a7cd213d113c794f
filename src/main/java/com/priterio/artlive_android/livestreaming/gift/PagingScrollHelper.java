/*
 * Works out how many pages of fixed size the attached list's items fill, sets up the page
 * indicator, and updates the selected dot whenever scrolling changes state. Callers must call
 * setIndicator, then setUpRecycleView, then setAdapter, then update.
 */
package com.priterio.artlive_android.livestreaming.gift;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：按页滚动时更新页面指示器。
 */
public class PagingScrollHelper
{
    RecyclerView mRecyclerView = null;
    private GiftRecyclerAdapter myAdapter = null;
    private PageIndicatorView mIndicatorView = null;
    private int itemNum;

    public PagingScrollHelper()
    {
    }

    public void setUpRecycleView(RecyclerView recycleView)
    {
        if (recycleView == null)
        {
            throw new IllegalArgumentException("View must be not null");
        }
        mRecyclerView = recycleView;
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // When update has hidden the indicator because there is only one page, no page is
                // worked out.
                if (mIndicatorView.getVisibility() == View.VISIBLE)
                {
                    // The cast works for both popups, because GridLayoutManager extends
                    // LinearLayoutManager.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // If no item is fully visible this returns -1, and -1 / itemNum is 0 in
                    // integer division, so the first page is selected.
                    int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    //每itemNum个就认为是一页
                    int page = position / itemNum;
                    mIndicatorView.setSelectedPage(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setIndicator(PageIndicatorView indicatorView)
    {
        this.mIndicatorView = indicatorView;

    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        // Only a GiftRecyclerAdapter is accepted; any other adapter fails this cast.
        myAdapter = (GiftRecyclerAdapter) adapter;
        mRecyclerView.setAdapter(myAdapter);
    }

    //按每屏itemNum格计算页数，更新页面指示器
    public void update(int itemNum)
    {
        this.itemNum = itemNum;
        // Uses double division so that a partly filled page still counts. For example, 14 items at
        // 6 per page give ceil(2.33) = 3 pages.
        int pageCount = (int) Math.ceil((double) myAdapter.getItemCount() /itemNum);
        if (pageCount > 1)
        {
            mIndicatorView.initIndicator(pageCount);
            mIndicatorView.setSelectedPage(0);
        } else
        {
            // With one page or none, the indicator is hidden instead of showing a single dot.
            mIndicatorView.setVisibility(View.GONE);
        }
    }

}
