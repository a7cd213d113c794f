/*
 * Fills each home live-stream row with a cover image, title and nickname from its item. The shared
 * base class inflates the row, injects the holder's views and recycles them, then calls bind for
 * every position.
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
 * 首页直播列表
 */
public class HomeMasterLiveListViewAdapter extends HomeRowListAdapter<HomeMasterModel.DataBean.LivesBean, HomeMasterLiveListViewAdapter.ViewHolder> {
    public HomeMasterLiveListViewAdapter(Context context, List<HomeMasterModel.DataBean.LivesBean> livesBeen) {
        super(context, livesBeen, R.layout.home_master_live_listitem);
    }

    @Override
    protected ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bind(ViewHolder holder, HomeMasterModel.DataBean.LivesBean item, int position) {
        // The mipmap resource is passed as the fallback image for the cover load.
        HttpHelp.glideLoad(context, holder.img, item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        holder.title.setText(item.getTitle());
        holder.name.setText(item.getNickname());
    }

    static class ViewHolder {
        @ViewInject(R.id.home_master_live_listitem_img)
        private ImageView img;
        @ViewInject(R.id.home_master_live_listitem_title)
        private TextView title;
        @ViewInject(R.id.home_master_live_listitem_name)
        private TextView name;
    }
}
