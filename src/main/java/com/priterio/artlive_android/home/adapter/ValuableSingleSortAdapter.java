/*
 * Backs a single-choice list of strings. getView draws a row checked when its string is in list,
 * and each row gets its own click listener. Selecting a row empties list, adds that row's string
 * and calls notifyDataSetChanged so every row is rebound from list. Clicking the selected row
 * again clears it. After each click the callback gets list, which so holds zero or one entry.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:单选列表的适配器
 */

public class ValuableSingleSortAdapter extends BaseAdapter {
    private Context context;
    private List<String> sortSecondModels;
    /**
     * Holds the chosen string, at most one, since the only add is preceded by clear.
     */
    private List<String> list;//选择过的话就添加到集合中去
    /**
     * May be null; both click branches check it, and there is no setter, so it is fixed at
     * construction.
     */
    private ItemSingleSelectCallBack selectCallBack;
    private LayoutInflater layoutInflater;

    public ValuableSingleSortAdapter(Context context, List<String> sortSecondModels, ItemSingleSelectCallBack selectCallBack) {
        this.context = context;
        this.sortSecondModels = sortSecondModels;
        this.selectCallBack = selectCallBack;
        initSelectList();
        layoutInflater = LayoutInflater.from(context);
    }

    private void initSelectList() {
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Row count is the size of sortSecondModels, which must be non-null.
        return sortSecondModels.size();
    }

    @Override

    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.valuable_sort_mulchoice_item, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item_tv.setText(sortSecondModels.get(i));
        holder.item_tv.setTag(holder.item_tv.isChecked());
        //如果已选过，则在适配器刷新的时候，也显示选中的样式
        if (list.contains(sortSecondModels.get(i))) {
            holder.item_tv.setChecked(true);
            holder.item_img.setVisibility(View.VISIBLE);
            holder.item_line.setBackgroundResource(R.color.orange_arlt);
        } else {
            holder.item_tv.setChecked(false);
            holder.item_img.setVisibility(View.GONE);
            holder.item_line.setBackgroundResource(R.color.d8_c);
        }

        /**
         * Des:每个item点击选择或去选择和删除集合中的对应数据
         * */
        holder.item_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked state on the view mirrors list because each bind sets it from list, and
                // the listener is replaced on every bind so a recycled view acts on its current
                // position i. Example: rows A and B with A chosen; clicking B clears list to [B],
                // refreshes so A is redrawn unchecked, and reports [B].
                if (holder.item_tv.isChecked()) {
                    // Deselecting leaves list empty, and the callback then receives an empty list
                    // rather than null.
                    list.remove(sortSecondModels.get(i));
                    holder.item_tv.setChecked(false);
                    holder.item_img.setVisibility(View.GONE);
                    holder.item_line.setBackgroundResource(R.color.d8_c);
                    if (selectCallBack != null) {
                        selectCallBack.onItemSingleSelect(list);
                    }

                } else {
                    holder.item_tv.setChecked(true);
                    // Single choice: the row checked before is dropped, so list holds only this
                    // row, and the other rows are drawn again unchecked.
                    list.clear();
                    list.add(sortSecondModels.get(i));
                    // notifyDataSetChanged only schedules a rebind, so the clicked row's image and
                    // line are set directly below to show the change at once.
                    notifyDataSetChanged();
                    holder.item_img.setVisibility(View.VISIBLE);
                    holder.item_line.setBackgroundResource(R.color.orange_arlt);
                    if (selectCallBack != null) {
                        selectCallBack.onItemSingleSelect(list);
                    }
                }
            }
        });
        return view;
    }

    public interface ItemSingleSelectCallBack {
        /**
         * @Des:子项回调接口
         */
        void onItemSingleSelect(List<String> selects);

    }


    private class ViewHolder {
        @ViewInject(R.id.valuable_sort_mulchoice_item_name)
        private CheckedTextView item_tv;
        @ViewInject(R.id.valuable_sort_mulchoice_item_img)
        private ImageView item_img;
        @ViewInject(R.id.valuable_sort_mulchoice_item_line)
        private TextView item_line;
        @ViewInject(R.id.valuable_sort_mulchoice_item_group)
        private LinearLayout item_group;
    }
}
