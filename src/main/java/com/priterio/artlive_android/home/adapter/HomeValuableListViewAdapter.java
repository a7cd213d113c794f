/*
 * Binds an exam-circle post row: avatar, nickname, relative time, title, and praise and favourite
 * check boxes drawn from the item's flags. Share, reply, praise and favourite taps go by position
 * to one optional listener. After a praise or favourite tap the box is re-read from the item, so
 * only a change the listener makes to that flag shows.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
public class HomeValuableListViewAdapter extends HomeRowListAdapter<HomeValuanleModel.DataBean.ArtcircleList.ListBean, HomeValuableListViewAdapter.ViewHolder> {
    /**
     * Null until set; taps then do nothing beyond resetting the check boxes to the item's flags.
     */
    private OnValuableItemShareClick onValuableItemShareClick;

    public HomeValuableListViewAdapter(Context context, List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> valuableBeen) {
        super(context, valuableBeen, R.layout.home_valuable_listitem);
    }

    public void setOnValuableItemShareClick(OnValuableItemShareClick onValuableItemShareClick) {
        this.onValuableItemShareClick = onValuableItemShareClick;
    }

    @Override
    protected ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bind(final ViewHolder holder, final HomeValuanleModel.DataBean.ArtcircleList.ListBean item, final int position) {
        HttpHelp.glideLoadC(context, holder.userimg, item.getPhoto(), R.mipmap.user_head_portrait);
        holder.name.setText(item.getNickname());
        holder.time.setText(TimeShift.getChatTime(item.getCreateDate()));
        holder.title.setText(item.getTitle());
        // Only the value 1 counts as set: 1 checks the box, while 0 or any other number leaves it
        // unchecked.
        holder.praise.setChecked(item.getIsPraise() == 1);
        holder.favorite.setChecked(item.getIsFavorite() == 1);
        // Listeners are set anew on each bind because a recycled row is rebound to another
        // position; the captured position is the one this bind was for.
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
        // A CheckBox toggles itself before its click listener runs, and resetting it from the flag
        // afterwards undoes that toggle unless the listener changed the flag. For example, with
        // isPraise 0 a tap first shows checked; if the listener sets 1 the box stays checked, and
        // if it leaves 0 the box goes back to unchecked.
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
                // Same reset as for praise, driven by isFavorite.
                holder.favorite.setChecked(item.getIsFavorite() == 1);
            }
        });
    }

    public interface OnValuableItemShareClick {
        void onItemShareClick(int position);

        void onReplyClick(int position);

        void onPraiseClick(int position);

        void onFavoriteClick(int position);
    }

    static class ViewHolder {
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
