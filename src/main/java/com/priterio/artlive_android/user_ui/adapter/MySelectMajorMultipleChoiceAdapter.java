/*
 * Binds a list of majors to checkable rows whose initial selection comes from the models
 * themselves: initSelectList collects the ids of every model with isMy equal to 1. getView sets
 * each row's checked state from that flag. A click flips both the flag on the model and the id's
 * membership in selectList, so a row rebound after scrolling shows the latest choice. Adds are
 * refused once maxSelect ids are held, each accepted change sends the whole list to the callback,
 * and getSelectList exposes that same list to callers.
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

public class MySelectMajorMultipleChoiceAdapter extends BaseAdapter {

    /**
     * Models are shared with the caller and changed here: clicks write isMy back as 0 or 1.
     */
    private List<PreferenceListModel.DataBean.MajorsBean> sortSecondModels;
    private List<String> selectList;
    private LayoutInflater layoutInflater;
    private ItemSelectCallBack selectCallBack;
    private Context context;
    /**
     * initSelectList ignores this cap, so with four preselected models and the default 3,
     * unchecking one leaves three and adds stay blocked until another is unchecked.
     */
    private int maxSelect = 3;

    public MySelectMajorMultipleChoiceAdapter(ItemSelectCallBack selectCallBack, List<PreferenceListModel.DataBean.MajorsBean> sortSecondModels, Context context ) {
        this.selectCallBack = selectCallBack;
        this.sortSecondModels = sortSecondModels;
        this.context = context;
        initSelectList();
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    private void initSelectList(){
        this.selectList = new ArrayList<>();
        // Runs in the constructor before any row is drawn; ids become strings, so id 7 is stored
        // as "7", matching the removal in the click listener.
        for (PreferenceListModel.DataBean.MajorsBean major : sortSecondModels) {
            if (major.getIsMy() == 1) selectList.add(major.getId() + "");
        }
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
        // Preselected ids already entered selectList in initSelectList, so getSelectList holds
        // them even for rows that have never been shown.
        if(sortSecondModels.get(position).getIsMy() == 1){
            holder.itemt_tv.setChecked(true);
            // Guards against adding the id a second time when a row is bound again.
            if(!selectList.contains(sortSecondModels.get(position).getId() + "")){
                selectList.add(sortSecondModels.get(position).getId() + "");
            }

        }else{
            holder.itemt_tv.setChecked(false);
        }
        holder.itemt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.itemt_tv.isChecked()) {
                    // Clearing the flag along with the view keeps a later rebind of this row
                    // unchecked.
                    sortSecondModels.get(position).setIsMy(0);
                    selectList.remove(sortSecondModels.get(position).getId() + "");
                    holder.itemt_tv.setChecked(false);
                    if (selectCallBack != null)
                        selectCallBack.onItemSelect(selectList);
                } else if (selectList.size() < maxSelect) {
                    sortSecondModels.get(position).setIsMy(1);
                        holder.itemt_tv.setChecked(true);
                    if(!selectList.contains(sortSecondModels.get(position).getId())){
                        selectList.add(sortSecondModels.get(position).getId() + "");
                    }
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

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * Returns the live list, not a copy, so later clicks change what the caller holds.
     */
    public List<String> getSelectList() {
        return selectList;
    }

    private class ViewHolder {
        @ViewInject(R.id.major_multichoice_item_tv)
        private CheckedTextView itemt_tv;
    }
}
