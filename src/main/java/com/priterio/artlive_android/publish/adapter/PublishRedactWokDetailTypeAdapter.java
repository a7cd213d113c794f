/*
 * Shows the given majors as toggle chips in a RecyclerView. Each bind checks whether the row's id
 * is in selectList and styles the chip through setCheck. A tap flips that membership, restyles the
 * chip and, if a callback is set, passes it a copy of the whole selection. Because the selection
 * is keyed by id rather than by position, it stays correct when holders are recycled.
 */
package com.priterio.artlive_android.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.PreferenceListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple-choice list of majors. A tap checks or unchecks one major, and the ids of all checked
 * majors are reported through ItemSelectCallBack. The checked ids are kept here, not in the
 * shared major beans.
 */
public class PublishRedactWokDetailTypeAdapter extends RecyclerView.Adapter<PublishRedactWokDetailTypeAdapter.ViewHolder> {

    private ItemSelectCallBack selectCallBack;
    /**
     * Ids as strings, in the order they were first chosen. For example, tapping majors 3, 5 and
     * then 3 again leaves ["5"]. The list starts empty, so every chip begins unchecked.
     */
    private List<String> selectList;
    /**
     * Read by position on every bind and every count, so changes to this list show only after the
     * adapter is notified.
     */
    private List<PreferenceListModel.DataBean.MajorsBean> typelist;
    private Context context;

    public PublishRedactWokDetailTypeAdapter(Context context, List<PreferenceListModel.DataBean.MajorsBean> typelist) {
        this.typelist = typelist;
        this.context = context;
        selectList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_wok_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The id is turned into a String so that contains and remove compare by equals. Because id
        // is a String, remove(id) calls remove(Object), not removal by index.
        final String id = typelist.get(position).getId() + "";
        holder.type_wok_item_tv.setText(typelist.get(position).getName());
        // A recycled holder keeps the previous row's look, so the check state is applied on every
        // bind from selectList.
        setCheck(holder.type_wok_item_tv, selectList.contains(id));
        holder.type_wok_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList.contains(id)) {
                    selectList.remove(id);
                } else {
                    selectList.add(id);
                }
                setCheck(holder.type_wok_item_tv, selectList.contains(id));
                if (selectCallBack != null) {
                    // A new list is passed each time, so the receiver cannot change the adapter's
                    // selection through it.
                    selectCallBack.onItemSelect(new ArrayList<>(selectList));
                }
            }
        });
    }

    /**
     * A checked chip gets the blue active background and blue text, and an unchecked chip gets the
     * gray background and gray text. The CheckedTextView's own checked state is set to match.
     */
    private void setCheck(CheckedTextView textView, boolean check) {
        textView.setChecked(check);
        if (check) {
            textView.setBackgroundResource(R.drawable.type_blue_bg_active);
            textView.setTextColor(context.getResources().getColor(R.color.blue_arlt));
        } else {
            textView.setBackgroundResource(R.drawable.button_gray_bg);
            textView.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        return typelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckedTextView type_wok_item_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            type_wok_item_tv = itemView.findViewById(R.id.type_wok_item_tv);
        }
    }

    public void setSelectCallBack(ItemSelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    public interface ItemSelectCallBack {
        void onItemSelect(List<String> selectList);
    }
}
