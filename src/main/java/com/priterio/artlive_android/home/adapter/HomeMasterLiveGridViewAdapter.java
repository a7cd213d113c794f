/*
 * Supplies live course cells for a two-column grid, passing the item layout to its
 * HomeRowListAdapter base and filling each cell through newHolder and bind. Each cell shows the
 * cover image, title and price.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeMasterModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 首页直播课程（两列）
 */
public class HomeMasterLiveGridViewAdapter extends HomeRowListAdapter<HomeMasterModel.DataBean.LiveCoursesBean, HomeMasterLiveGridViewAdapter.ViewHolder> {
    public HomeMasterLiveGridViewAdapter(Context context, List<HomeMasterModel.DataBean.LiveCoursesBean> liveCoursesBeen) {
        super(context, liveCoursesBeen, R.layout.home_master_live_griditem);
    }

    @Override
    protected ViewHolder newHolder() {
        // The holder starts empty; its fields carry @ViewInject annotations for the item view ids.
        return new ViewHolder();
    }

    @Override
    protected void bind(ViewHolder holder, HomeMasterModel.DataBean.LiveCoursesBean item, int position) {
        // A placeholder image is given for while the cover loads.
        HttpHelp.glideLoad(context, holder.img, item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        holder.title.setText(item.getTitle());
        // The price is shown exactly as the model returns it, after a yuan sign.
        holder.price.setText("¥" + item.getPrice());
    }

    /**
     * Being a static nested class, the holder keeps no reference to the adapter, and its private
     * fields stay readable from bind.
     */
    static class ViewHolder {
        @ViewInject(R.id.home_master_live_griditem_img)
        private ImageView img;
        @ViewInject(R.id.home_master_live_griditem_title)
        private TextView title;
        @ViewInject(R.id.home_master_live_griditem_price)
        private TextView price;
    }
}
