/*
 * Backs a multiple-choice list of strings. getView binds each row's text and draws it checked or
 * unchecked by whether the string is in selectList. A click on the row toggles that string in
 * selectList and redraws only that row. After each toggle the whole selectList goes to
 * ItemSelectCallBack, so the caller always receives the full current selection. Selection is kept
 * by string value, so rows with equal text show the same state, and every refresh re-applies it to
 * recycled views.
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
 * Description:多选列表的适配器
 */

public class ValuableContentMultipleChoiceAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<String> sortSecondModels;//专题数据集合
    /**
     * Strings currently chosen, in click order; starts empty and is handed to the callback itself
     * rather than a copy, so the receiver sees later changes.
     */
    private List<String> selectList;//选中过的集合
    /**
     * May be null; each call site checks it before invoking, and setSelectCallBack can replace it
     * after construction.
     */
    private ItemSelectCallBack selectCallBack;//回调接口
    private Context context;

    public ValuableContentMultipleChoiceAdapter(Context context, List<String> sortModels, ItemSelectCallBack callBack) {
        this.selectCallBack = callBack;
        this.sortSecondModels = sortModels;
        this.context = context;
        initSelectList();
        layoutInflater = LayoutInflater.from(context);
    }

    private void initSelectList() {
        selectList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // sortModels must be non-null; its size is the row count, and getView indexes it directly
        // rather than going through getItem.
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
        if (selectList.contains(sortSecondModels.get(i))) {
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
                // The view's checked flag drives the toggle; it matches selectList because each
                // bind above sets it from selectList. The listener is set anew on every bind so a
                // recycled row toggles its current position i, not the one it was first inflated
                // for.
                if (holder.item_tv.isChecked()) {
                    selectList.remove(sortSecondModels.get(i));
                    holder.item_tv.setChecked(false);
                    holder.item_img.setVisibility(View.GONE);
                    holder.item_line.setBackgroundResource(R.color.d8_c);
                    if (selectCallBack != null) {
                        selectCallBack.onItemSelect(selectList);
                    }
                } else {
                    holder.item_tv.setChecked(true);
                    selectList.add(sortSecondModels.get(i));
                    holder.item_img.setVisibility(View.VISIBLE);
                    holder.item_line.setBackgroundResource(R.color.orange_arlt);
                    if (selectCallBack != null) {
                        selectCallBack.onItemSelect(selectList);
                    }
                }
            }
        });
        return view;
    }

    /**
     * 子项选择后的回调
     */
    public interface ItemSelectCallBack {

        void onItemSelect(List<String> selects);
    }

    public void setSelectCallBack(ItemSelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    private class ViewHolder {
        /**
         * These fields are filled by ViewUtils.inject right after the row is inflated in getView,
         * before any of them is read.
         */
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
