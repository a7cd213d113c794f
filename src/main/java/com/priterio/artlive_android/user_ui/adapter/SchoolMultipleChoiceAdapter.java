/*
 * Binds a list of colleges to checkable rows with nothing selected at the start. getView takes
 * each row's checked state from whether its id, as a string, is in selectList. The click listener
 * removes the id, or adds it while fewer than maxSelect are held. Each accepted change passes
 * selectList to onSItemSelect on the callback, and the models are never written to.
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

public class SchoolMultipleChoiceAdapter extends BaseAdapter {

    private List<PreferenceListModel.DataBean.CollegesBean> colleges;
    /**
     * Only source of checked state in this adapter; ids are kept as strings, so id 15 is stored
     * and looked up as "15".
     */
    private List<String> selectList;
    private LayoutInflater layoutInflater;
    private SItemSelectCallBack selectCallBack;
    private Context context;
    /**
     * With the default 3, once three colleges are checked, tapping an unchecked row leaves it
     * unchecked and sends nothing.
     */
    private int maxSelect = 3;


    public SchoolMultipleChoiceAdapter(SItemSelectCallBack itemSelectCallBack, List<PreferenceListModel.DataBean.CollegesBean> colleges, Context context){
        this.selectCallBack = itemSelectCallBack;
        this.colleges = colleges;
        this.context = context;
        initSelectList();
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    private void initSelectList(){
        selectList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return colleges.size();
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
        // New rows are inflated without a parent and injected once; recycled rows reuse the holder
        // saved in their tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.school_multichoice_item,null);
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemt_tv.setTag(holder.itemt_tv.isChecked());
        holder.itemt_tv.setText(colleges.get(position).getName());
        // The checked state comes from selectList, so a recycled row shows its own position's
        // state rather than the one it had before.
        if(selectList.contains(colleges.get(position).getId() + "")){
            holder.itemt_tv.setChecked(true);
        }else{
            holder.itemt_tv.setChecked(false);
        }

        // Set on each bind, so the listener's position and holder follow the row as it is reused.
        holder.itemt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback gets selectList itself, so a receiver that keeps it sees later
                // changes.
                if (holder.itemt_tv.isChecked()) {
                    selectList.remove(colleges.get(position).getId() + "");
                    holder.itemt_tv.setChecked(false);
                    if (selectCallBack != null)
                        selectCallBack.onSItemSelect(selectList);
                }else if(selectList.size() < maxSelect){
                        holder.itemt_tv.setChecked(true);
                        selectList.add(colleges.get(position).getId() + "");
                        if (selectCallBack != null)
                            selectCallBack.onSItemSelect(selectList);
                }
            }
        });

        return convertView;
    }

    public interface SItemSelectCallBack {
        void onSItemSelect(List<String> idList);
    }

    public void setSelectCallBack(SItemSelectCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    /**
     * Checked only on later adds; lowering it does not drop ids already selected.
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    private class ViewHolder {
        @ViewInject(R.id.school_multichoice_item_tv)
        private CheckedTextView itemt_tv;
    }
}
