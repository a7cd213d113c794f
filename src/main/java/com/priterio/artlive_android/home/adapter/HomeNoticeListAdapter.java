/*
 * Binds each upcoming-course row for BaseQuickAdapter, which inflates the layout given to the
 * constructor and calls convert once per visible item.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeNoticeModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 即将开课列表
 */
public class HomeNoticeListAdapter extends BaseQuickAdapter<HomeNoticeModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * Used only for the cover image load in convert, since the library does the inflation itself.
     */
    private Context context;

    /**
     * The layout id comes from the caller, so that layout must contain every view id that convert
     * sets.
     */
    public HomeNoticeListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<HomeNoticeModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNoticeModel.DataBean.ListBean item) {
        HttpHelp.glideLoad(context, helper.getView(R.id.home_notice_listitem_img), item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        helper.setText(R.id.home_notice_listitem_title, item.getTitle());
        helper.setText(R.id.home_notice_listitem_time, TimeShift.getTimeData(item.getStartDate()));
        helper.setText(R.id.home_notice_listitem_address, item.getAddress());
        // The price is appended to the yuan sign as is, with no number formatting, so the text is
        // whatever the value's string form is.
        helper.setText(R.id.home_notice_listitem_price, "¥" + item.getPrice());
    }
}
