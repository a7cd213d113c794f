package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeMasterModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 首页直播列表
 */
public class HomeMasterLiveListViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeMasterModel.DataBean.LivesBean> livesBeen;

    public HomeMasterLiveListViewAdapter(Context context, List<HomeMasterModel.DataBean.LivesBean> livesBeen) {
        this.context = context;
        this.livesBeen = livesBeen;
    }

    @Override
    public int getCount() {
        return livesBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return livesBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_master_live_listitem, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HomeMasterModel.DataBean.LivesBean item = livesBeen.get(position);
        HttpHelp.glideLoad(context, holder.img, item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        holder.title.setText(item.getTitle());
        holder.name.setText(item.getNickname());
        return view;
    }

    private class ViewHolder {
        @ViewInject(R.id.home_master_live_listitem_img)
        private ImageView img;
        @ViewInject(R.id.home_master_live_listitem_title)
        private TextView title;
        @ViewInject(R.id.home_master_live_listitem_name)
        private TextView name;
    }
}
