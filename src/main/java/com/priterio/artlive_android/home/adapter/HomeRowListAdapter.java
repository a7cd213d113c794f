/*
 * Implements BaseAdapter's row recycling once for the home lists. When ListView passes no view to
 * reuse, getView inflates the row and injects a fresh holder; otherwise it takes the holder back
 * from the view's tag. In both cases it hands the holder and item to bind. Subclasses supply the
 * layout id, an empty holder and bind.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * The home tabs' ListView/GridView adapters: one row layout per item, its views bound by xUtils
 * into a holder the row keeps as its tag; each adapter fills the holder from its item.
 */
public abstract class HomeRowListAdapter<T, H> extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference; a null list makes getCount throw.
     */
    private List<? extends T> rows;
    private int layout;

    protected HomeRowListAdapter(Context context, List<? extends T> rows, int layout) {
        this.context = context;
        this.rows = rows;
        this.layout = layout;
    }

    protected abstract H newHolder();

    protected abstract void bind(H holder, T item, int position);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View view, ViewGroup parent) {
        H holder;
        if (view == null) {
            holder = newHolder();
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            // The unchecked cast assumes every recycled view was made by this adapter and carries
            // its holder as tag.
            holder = (H) view.getTag();
        }
        bind(holder, rows.get(position), position);
        return view;
    }
}
