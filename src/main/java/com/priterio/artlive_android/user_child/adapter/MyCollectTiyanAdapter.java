/*
 * Binds one favourited experience-class row in the shared my_collect_listitem layout: cover image
 * through HttpHelp.glideLoadR with a placeholder, the title, and the class start time in the intro
 * slot. The context is kept only for image loading.
 */
package com.priterio.artlive_android.user_child.adapter;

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
 * 收藏的体验课：封面、标题、开课时间
 */
public class MyCollectTiyanAdapter extends BaseQuickAdapter<HomeNoticeModel.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public MyCollectTiyanAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<HomeNoticeModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNoticeModel.DataBean.ListBean item) {
        HttpHelp.glideLoadR(context, helper.getView(R.id.my_collect_listitem_img), item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        helper.setText(R.id.my_collect_listitem_title, item.getTitle());
        // The raw start date is turned into display text by TimeShift.getTimeData before it
        // reaches the intro slot.
        helper.setText(R.id.my_collect_listitem_intro, TimeShift.getTimeData(item.getStartDate()));
    }
}
