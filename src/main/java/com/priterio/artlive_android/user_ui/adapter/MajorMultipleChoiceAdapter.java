/*
 * Binds a list of majors to checkable rows and keeps, in selectList, the ids of the rows the user
 * has checked, starting from none. getView draws each row's name and takes its checked state from
 * selectList, then installs a click listener. The listener either unchecks the row and removes its
 * id, or checks it and adds the id while fewer than maxSelect ids are held. After each change that
 * goes through, the whole list is passed to the callback.
 */
package com.priterio.artlive_android.user_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.PreferenceListModel;

import java.util.ArrayList;
import java.util.List;

public class MajorMultipleChoiceAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's list is what the rows read; getCount is its size and
     * positions index into it.
     */
    private List<PreferenceListModel.DataBean.MajorsBean> sortSecondModels;
    /**
     * Ids are stored as strings built with + "", so id 7 becomes "7", and every lookup, removal
     * and add uses the same conversion.
     */
    private List<String> selectList;
    private LayoutInflater layoutInflater;
    private ItemSelectCallBack selectCallBack;
    private Context context;
    /**
     * Cap on selected ids; with the default 3 and three ids held, a click on an unchecked row
     * changes nothing and fires no callback.
     */
    private int maxSelect = 3;

    public MajorMultipleChoiceAdapter(ItemSelectCallBack selectCallBack, List<PreferenceListModel.DataBean.MajorsBean> sortSecondModels, Context context ) {
        this.selectCallBack = selectCallBack;
        this.sortSecondModels = sortSecondModels;
        this.context = context;
        initSelectList();
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    private void initSelectList(){
        this.selectList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return sortSecondModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and injected; a recycled convertView brings its holder back
        // from its tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.major_multichoice_item,null);
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemt_tv.setText(sortSecondModels.get(position).getName());
        holder.itemt_tv.setTag(holder.itemt_tv.isChecked());
        // The checked state comes from selectList, so a recycled row shows its own position's
        // state rather than the one it had before.
        if(selectList.contains(sortSecondModels.get(position).getId() + "")){
            holder.itemt_tv.setChecked(true);
        }else{
            holder.itemt_tv.setChecked(false);
        }
        // A new listener replaces the old one on each bind, so the position and holder captured
        // here belong to the row's current item.
        holder.itemt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view's checked state, set from selectList at bind time, decides whether this
                // click removes or adds; the callback receives selectList itself, not a copy.
                if (holder.itemt_tv.isChecked()) {
                    selectList.remove(sortSecondModels.get(position).getId() + "");
                    holder.itemt_tv.setChecked(false);
                    if (selectCallBack != null)
                        selectCallBack.onItemSelect(selectList);
                } else if (selectList.size() < maxSelect) {
                        holder.itemt_tv.setChecked(true);
                        selectList.add(sortSecondModels.get(position).getId() + "");
                        if (selectCallBack != null)
                            selectCallBack.onItemSelect(selectList);
                }
            }
        });
        return convertView;
    }

    public interface ItemSelectCallBack {
        void onItemSelect(List<String> idList);
    }

    public void setSelectCallBack(ItemSelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    /**
     * Only later adds are checked against the new value; lowering it leaves ids already held in
     * place.
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    private class ViewHolder {
        @ViewInject(R.id.major_multichoice_item_tv)
        private CheckedTextView itemt_tv;
    }
}
