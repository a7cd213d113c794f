/*
 * Binds each ListBean's name to a CheckedTextView chip in a RecyclerView and keeps at most one row
 * chosen at a time. A checked item gets the blue background and text, and every other item is
 * drawn in gray. A click unchecks the remembered row in both the model and its view, then marks
 * the clicked row and hands the chosen name to the optional ItemSelectCallBack. The check flags
 * live on the caller's ListBean objects, so the adapter changes the list it was given, and later
 * binds read those flags back.
 */
package com.priterio.artlive_android.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeValuableSortListModel;

import java.util.ArrayList;
import java.util.List;

public class PublishRedactValuableDetailTypeAdapter extends RecyclerView.Adapter<PublishRedactValuableDetailTypeAdapter.ViewHolder> {

    /**
     * nowCheck and currentPosition always change together and point at the checked row's view and
     * position. Both stay null until a checked item is bound or a row is clicked.
     */
    private CheckedTextView nowCheck;

    private ItemSelectCallBack selectCallBack;
    /**
     * Reused on every click. It is cleared and refilled with one name, and this same instance is
     * what the callback receives each time.
     */
    private List<String> selectList;
    private List<HomeValuableSortListModel.DataBean.ListBean> typelist;
    private Context context;
    private Integer currentPosition;

    public PublishRedactValuableDetailTypeAdapter(Context context, List<HomeValuableSortListModel.DataBean.ListBean> typelist) {
        //初始化数据
        this.typelist = typelist;
        this.context = context;
        initSelectList();
    }

    private void initSelectList() {
        selectList = new ArrayList<>();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_wok_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.type_wok_item_tv.setText(typelist.get(position).getName());
        // If several items arrive flagged as checked, each bind overwrites nowCheck and
        // currentPosition, so the last checked row to be bound is the one a later click unchecks.
        if (typelist.get(position).isCheck()) {
            holder.type_wok_item_tv.setBackgroundResource(R.drawable.type_blue_bg_active);
            holder.type_wok_item_tv.setTextColor(context.getResources().getColor(R.color.blue_arlt));
            nowCheck = holder.type_wok_item_tv;
            currentPosition = position;
        } else {
            holder.type_wok_item_tv.setBackgroundResource(R.drawable.button_gray_bg);
            holder.type_wok_item_tv.setTextColor(context.getResources().getColor(R.color.gray));
        }

        holder.type_wok_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped on the first selection, when currentPosition is still null and unboxing it
                // would throw. The old item must be unchecked before currentPosition is overwritten
                // below.
                if (nowCheck != null) {
                    typelist.get(currentPosition).setCheck(false);
                    nowCheck.setBackgroundResource(R.drawable.button_gray_bg);
                    nowCheck.setTextColor(context.getResources().getColor(R.color.gray));
                }
                holder.type_wok_item_tv.setBackgroundResource(R.drawable.type_blue_bg_active);
                holder.type_wok_item_tv.setTextColor(context.getResources().getColor(R.color.blue_arlt));
                nowCheck = holder.type_wok_item_tv;
                currentPosition = position;
                typelist.get(currentPosition).setCheck(true);
                selectList.clear();
                // String concatenation turns a null name into the text "null" instead of adding a
                // null element.
                selectList.add(typelist.get(position).getName() + "");
                if (selectCallBack != null) {
                    selectCallBack.onItemSelect(selectList);
                }
            }
        });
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

    /**
     * Clicks made before a callback is set still change the selection but notify no one.
     */
    public void setSelectCallBack(ItemSelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }


    /**
     * Called on every click, including a click on the row that is already chosen, with a list
     * holding only that row's name.
     */
    public interface ItemSelectCallBack {
        void onItemSelect(List<String> selectList);
    }
}
