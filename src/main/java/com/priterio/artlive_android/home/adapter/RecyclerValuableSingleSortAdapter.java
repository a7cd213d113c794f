/*
 * Shows a single-choice row of category tags whose selection lives in each item's sort flag, not
 * in the adapter. A tap selects its own tag through setCurentInt, which rebinds every row, and
 * then passes the index to the listener.
 */
package com.priterio.artlive_android.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeValuanleModel;

import java.util.List;

/**
 * 艺考圈排序与分类标签（横向单选），选中项由各条目的sort标记决定
 */
public class RecyclerValuableSingleSortAdapter extends RecyclerView.Adapter<RecyclerValuableSingleSortAdapter.ViewHolder> {
    private List<HomeValuanleModel.DataBean.ArtcircleCategoriesBean> sortBeen;
    private RecyclerValuableSingleSortListener listener;

    public RecyclerValuableSingleSortAdapter(List<HomeValuanleModel.DataBean.ArtcircleCategoriesBean> sortBeen) {
        this.sortBeen = sortBeen;
    }

    public void setListener(RecyclerValuableSingleSortListener listener) {
        this.listener = listener;
    }

    /**
     * 选中position，其余取消；列表为空时什么都不选
     */
    public void setCurentInt(int position) {
        // Walks every item so that exactly one flag is true when position is in range. With three
        // tags and position 1 the flags become false, true, false; a position of -1 clears all
        // three.
        for (int i = 0; i < sortBeen.size(); i++) {
            sortBeen.get(i).setSort(i == position);
        }
        // The whole list is rebound because the previously selected row may be anywhere in it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.valuable_single_sort_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(sortBeen.get(position).getName());
        holder.name.setChecked(sortBeen.get(position).isSort());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a tag that moved since binding selects its current index;
                // this local shadows the bind-time position.
                int position = holder.getAdapterPosition();
                setCurentInt(position);
                // The listener runs after the flags are updated, so it already sees the new
                // selection.
                if (listener != null) {
                    listener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortBeen.size();
    }

    public interface RecyclerValuableSingleSortListener {
        void onItemClickListener(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckedTextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.valuable_single_sort_item_name);
        }
    }
}
