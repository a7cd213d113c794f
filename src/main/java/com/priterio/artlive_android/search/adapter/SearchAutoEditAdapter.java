/*
 * Adapts a list of hint strings to an AdapterView. Each row is a single TextView, and a row's
 * position serves as its id.
 */
package com.priterio.artlive_android.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priterio.artlive_android.R;

import java.util.List;

/**
 * 搜索输入提示：每行一条提示文字。SearchAty 原地刷新同一个列表后调用 notifyDataSetChanged
 */
public class SearchAutoEditAdapter extends BaseAdapter {
    private List<String> hintList;
    private LayoutInflater layoutInflater;

    public SearchAutoEditAdapter(Context context, List<String> hintList) {
        this.hintList = hintList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return hintList.size();
    }

    @Override
    public Object getItem(int i) {
        return hintList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when one is given. The layout's root must be a TextView,
        // because the row itself is cast to one below.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.search_auto_edit_item, viewGroup, false);
        }
        ((TextView) view).setText(hintList.get(i));
        return view;
    }
}
