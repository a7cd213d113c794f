/*
 * An adapter that is empty by construction: getCount is always zero, so ListView never asks it for
 * a row view.
 */
package com.priterio.artlive_android.list_ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 搜索结果列表。不带数据（这一版没有搜索请求），所以没有行
 */
public class SearchListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the recycled view unchanged, which may be null.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return view;
    }
}
