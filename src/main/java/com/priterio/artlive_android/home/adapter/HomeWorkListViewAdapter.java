/*
 * Binds a homework row: avatar, nickname, relative time, a 来自 source line and a praise check box.
 * Share, reply, praise and reward taps go by position to one optional listener. The constructor
 * accepts any subtype of the row bean, which lets the master tab's adapter pass its own list
 * through unchanged.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 作业首页作品列表
 */
public class HomeWorkListViewAdapter extends HomeRowListAdapter<HomeWokListModel.DataBean.ListBean, HomeWorkListViewAdapter.ViewHolder> {
    /**
     * Null until set; taps are then dropped, except that praise still resets its box.
     */
    private OnItemShareClick onItemShareClick;

    public HomeWorkListViewAdapter(Context context, List<? extends HomeWokListModel.DataBean.ListBean> homewoksBeen) {
        super(context, homewoksBeen, R.layout.home_work_listitem);
    }

    public void setOnItemShareClick(OnItemShareClick onItemShareClick) {
        this.onItemShareClick = onItemShareClick;
    }

    @Override
    protected ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bind(final ViewHolder holder, final HomeWokListModel.DataBean.ListBean item, final int position) {
        HttpHelp.glideLoadC(context, holder.userimg, item.getPhoto(), R.mipmap.user_head_portrait);
        holder.name.setText(item.getNickname());
        holder.time.setText(TimeShift.getChatTime(item.getCreateDate()));
        // String.format puts the source in place of %s: a source of X gives 来自X, and a null source
        // prints 来自null.
        holder.from.setText(String.format("来自%s", item.getSource()));
        // The box is checked only when isPraise is exactly 1.
        holder.praise.setChecked(item.getIsPraise() == 1);
        // Listeners are replaced on each bind, since the row view is recycled for other positions.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemShareClick != null) {
                    onItemShareClick.onItemShareClick(position);
                }
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemShareClick != null) {
                    onItemShareClick.onReplyClick(position);
                }
            }
        });
        // The CheckBox has already toggled itself when this listener runs, so reading the flag
        // back undoes that toggle unless onPraiseClick changed the item.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemShareClick != null) {
                    onItemShareClick.onPraiseClick(position);
                }
                // The listener flips the item's flag without notifying; the box shows that flag,
                // so it stays unchecked when the tap only opened the login screen.
                holder.praise.setChecked(item.getIsPraise() == 1);
            }
        });
        // Reward has no state on the row; this listener only forwards the position.
        holder.reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemShareClick != null) {
                    onItemShareClick.onRewardClick(position);
                }
            }
        });
    }

    /**
     * HomeMasterWorkListViewAdapter.OnItemShareClick extends this interface unchanged, so an
     * implementation of that interface can also be set here.
     */
    public interface OnItemShareClick {
        void onItemShareClick(int position);

        void onReplyClick(int position);

        void onPraiseClick(int position);

        void onRewardClick(int position);
    }

    static class ViewHolder {
        @ViewInject(R.id.home_work_listitem_userimg)
        private RoundedImageView userimg;
        @ViewInject(R.id.home_work_listitem_name)
        private TextView name;
        @ViewInject(R.id.home_work_listitem_time)
        private TextView time;
        @ViewInject(R.id.home_work_listitem_from)
        private TextView from;
        @ViewInject(R.id.home_work_listitem_share)
        private TextView share;
        @ViewInject(R.id.home_work_listitem_reply)
        private TextView reply;
        @ViewInject(R.id.home_work_listitem_praise)
        private CheckBox praise;
        @ViewInject(R.id.home_work_listitem_reward)
        private TextView reward;
    }
}
