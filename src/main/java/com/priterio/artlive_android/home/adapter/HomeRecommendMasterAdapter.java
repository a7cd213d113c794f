/*
 * Shows recommended teachers as one horizontal RecyclerView row of avatars and nicknames. The list
 * is held by reference, not copied, so changes to it show once the adapter is notified. Clicks are
 * reported by index to one optional listener set through setmOnItemClickListener.
 */
package com.priterio.artlive_android.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeMasterModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 首页推荐导师（横向一行）
 */
public class HomeRecommendMasterAdapter extends RecyclerView.Adapter<HomeRecommendMasterAdapter.ViewHolder> {
    private List<HomeMasterModel.DataBean.UsersBean> usersBeen;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public HomeRecommendMasterAdapter(List<HomeMasterModel.DataBean.UsersBean> usersBeen) {
        this.usersBeen = usersBeen;
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so RecyclerView attaches the view
        // itself and the item keeps the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_master_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HomeMasterModel.DataBean.UsersBean item = usersBeen.get(position);
        HttpHelp.glideLoadC(holder.itemView.getContext(), holder.img, item.getPhoto(), R.mipmap.user_head_portrait);
        holder.name.setText(item.getNickname());
        // A new listener is set on every bind because the holder is recycled across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The index is read when the click happens rather than captured at bind time,
                    // so a row that moved since binding reports where it is now.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return usersBeen.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView img;
        private TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.home_recommend_master_item_img);
            name = itemView.findViewById(R.id.home_recommend_master_item_name);
        }
    }
}
