package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 艺考圈帖子列表
 */
public class HomeValuableListViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> valuableBeen;
    private OnValuableItemShareClick onValuableItemShareClick;

    public HomeValuableListViewAdapter(Context context, List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> valuableBeen) {
        this.context = context;
        this.valuableBeen = valuableBeen;
    }

    public void setOnValuableItemShareClick(OnValuableItemShareClick onValuableItemShareClick) {
        this.onValuableItemShareClick = onValuableItemShareClick;
    }

    @Override
    public int getCount() {
        return valuableBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return valuableBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_valuable_listitem, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HomeValuanleModel.DataBean.ArtcircleList.ListBean item = valuableBeen.get(position);
        HttpHelp.glideLoadC(context, holder.userimg, item.getPhoto(), R.mipmap.user_head_portrait);
        holder.name.setText(item.getNickname());
        holder.time.setText(TimeShift.getChatTime(item.getCreateDate()));
        holder.title.setText(item.getTitle());
        holder.praise.setChecked(item.getIsPraise() == 1);
        holder.favorite.setChecked(item.getIsFavorite() == 1);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onValuableItemShareClick != null) {
                    onValuableItemShareClick.onItemShareClick(position);
                }
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onValuableItemShareClick != null) {
                    onValuableItemShareClick.onReplyClick(position);
                }
            }
        });
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onValuableItemShareClick != null) {
                    onValuableItemShareClick.onPraiseClick(position);
                }
                // The listener flips the item's flag without notifying; the box shows that flag.
                holder.praise.setChecked(item.getIsPraise() == 1);
            }
        });
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onValuableItemShareClick != null) {
                    onValuableItemShareClick.onFavoriteClick(position);
                }
                holder.favorite.setChecked(item.getIsFavorite() == 1);
            }
        });
        return view;
    }

    public interface OnValuableItemShareClick {
        void onItemShareClick(int position);

        void onReplyClick(int position);

        void onPraiseClick(int position);

        void onFavoriteClick(int position);
    }

    private class ViewHolder {
        @ViewInject(R.id.home_valuable_listitem_userimg)
        private RoundedImageView userimg;
        @ViewInject(R.id.home_valuable_listitem_name)
        private TextView name;
        @ViewInject(R.id.home_valuable_listitem_time)
        private TextView time;
        @ViewInject(R.id.home_valuable_listitem_title)
        private TextView title;
        @ViewInject(R.id.home_valuable_listitem_share)
        private TextView share;
        @ViewInject(R.id.home_valuable_listitem_reply)
        private TextView reply;
        @ViewInject(R.id.home_valuable_listitem_praise)
        private CheckBox praise;
        @ViewInject(R.id.home_valuable_listitem_favorite)
        private CheckBox favorite;
    }
}
