/*
 * Binds one live-course row per item for BaseQuickAdapter, which inflates the caller's layout and
 * calls convert for each visible position.
 */
package com.priterio.artlive_android.list_ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.LivingListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 直播课列表：封面、标题、老师和开播时间
 */
public class LivingListAtyAdapter extends BaseQuickAdapter<LivingListModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * Kept for the cover image load in convert, the only place it is used.
     */
    private Context context;

    /**
     * The layout id must contain every view id that convert sets.
     */
    public LivingListAtyAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LivingListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LivingListModel.DataBean.ListBean item) {
        //视频封面图
        HttpHelp.glideLoadR(context, helper.getView(R.id.masterlive_list_aty_item_img), item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        helper.setText(R.id.masterlive_list_aty_item_title, item.getTitle());
        // The teacher is shown by real name, not by the nickname the home lists use.
        helper.setText(R.id.masterlive_list_aty_item_name, item.getRealname());
        // TimeShift.getTimeData turns the start date into the displayed time.
        helper.setText(R.id.masterlive_list_aty_item_time, TimeShift.getTimeData(item.getStartDate()));
    }
}
