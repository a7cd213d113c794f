/*
 * Binds a list of colleges to checkable rows, preselecting those whose model has isMy equal to 1
 * and tracking the checked ids as strings in selectList. getView draws the name and the checked
 * state from the model flag. The click listener flips that flag together with the id's presence in
 * selectList, so rows recycled while scrolling show the current choice. A click that would add a
 * college is ignored once maxSelect ids are held; otherwise the full list is sent to the
 * callback's onSItemSelect, and getSelectList returns that same list.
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

public class MySelectSchoolMultipleChoiceAdapter extends BaseAdapter {

    /**
     * The caller's list and its models are used directly; clicks set isMy on them to 0 or 1.
     */
    private List<PreferenceListModel.DataBean.CollegesBean> colleges;
    private List<String> selectList;
    private LayoutInflater layoutInflater;
    private SItemSelectCallBack selectCallBack;
    private Context context;
    /**
     * Not applied to the preselection, so more than this many ids can be held at the start; adds
     * then wait until removals bring the count below the cap.
     */
    private int maxSelect = 3;


    public MySelectSchoolMultipleChoiceAdapter(SItemSelectCallBack itemSelectCallBack, List<PreferenceListModel.DataBean.CollegesBean> colleges, Context context){
        this.selectCallBack = itemSelectCallBack;
        this.colleges = colleges;
        this.context = context;
        initSelectList();
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Called from the constructor, before layoutInflater is set, and reads only the models.
     */
    private void initSelectList(){
        selectList = new ArrayList<>();
        for (PreferenceListModel.DataBean.CollegesBean college : colleges) {
            if (college.getIsMy() == 1) selectList.add(college.getId() + "");
        }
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
        // Inflation and view injection happen only for new rows; reused rows get their holder from
        // the tag.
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
        if(colleges.get(position).getIsMy() == 1){
            holder.itemt_tv.setChecked(true);
            // Preselected ids already entered selectList in initSelectList, so getSelectList
            // holds them even for rows that were never shown.
            if(!selectList.contains(colleges.get(position).getId() + "")){
                selectList.add(colleges.get(position).getId() + "");
            }
        }else{
            holder.itemt_tv.setChecked(false);
        }

        // Replaced on every bind so the captured position and holder match the row's current
        // college.
        holder.itemt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view's checked state, set from isMy at bind time, picks the branch; with the
                // default cap, three held ids block a fourth add and no callback fires.
                if (holder.itemt_tv.isChecked()) {
                    colleges.get(position).setIsMy(0);
                    selectList.remove(colleges.get(position).getId() + "");
                    holder.itemt_tv.setChecked(false);
                    if (selectCallBack != null)
                        selectCallBack.onSItemSelect(selectList);
                }else if(selectList.size() < maxSelect){
                    colleges.get(position).setIsMy(1);
                    holder.itemt_tv.setChecked(true);
                    if(!selectList.contains(colleges.get(position).getId())){
                        selectList.add(colleges.get(position).getId() + "");
                    }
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

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public List<String> getSelectList() {
        return selectList;
    }

    private class ViewHolder {
        @ViewInject(R.id.school_multichoice_item_tv)
        private CheckedTextView itemt_tv;
    }
}
