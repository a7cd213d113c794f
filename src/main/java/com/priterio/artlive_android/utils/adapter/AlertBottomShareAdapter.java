/*
 * Binds a list of AlertBottomShareModel entries, each an icon resource id and a share name, into
 * rows inflated from alerbottomshare_item, and reports taps back to the caller as a row position.
 * The list is held by reference, so the row count and contents always follow whatever the caller's
 * list holds when RecyclerView next binds.
 */
package com.priterio.artlive_android.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.AlertBottomShareModel;

import java.util.List;

public class AlertBottomShareAdapter extends RecyclerView.Adapter<AlertBottomShareAdapter.ViewHolder>{

    private Context context;
    private List<AlertBottomShareModel> lists;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * A null listener is allowed; taps are then ignored, because onBindViewHolder checks for null
     * before each call.
     */
    public AlertBottomShareAdapter(Context context,List<AlertBottomShareModel> lists,OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.context = context;
        this.lists = lists;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alerbottomshare_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.img.setImageResource(lists.get(position).getImgId());
        holder.tv.setText(lists.get(position).getShareName());

        // The listener sits on the whole row group, so a tap on the icon or on the text reports
        // the same position.
        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView tv;
        private LinearLayout group;
        public ViewHolder(View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.alertbottomshare_item_group);
            img = itemView.findViewById(R.id.alertbottomshare_item_img);
            tv = itemView.findViewById(R.id.alertbottomshare_item_tv);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
