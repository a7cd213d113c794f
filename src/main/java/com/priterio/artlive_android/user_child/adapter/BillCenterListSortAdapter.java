/*
 * Binds each bill-center entry to one list row. The BaseQuickAdapter base class inflates the given
 * layout and calls convert for every visible position. convert copies the entry's source,
 * formatted creation time, total amount and giver text into four text views.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.BillCenterListModel;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

public class BillCenterListSortAdapter extends BaseQuickAdapter<BillCenterListModel.DataBean.ListBean, BaseViewHolder>{
    private Context context;
    public BillCenterListSortAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<BillCenterListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    /**
     * Values are written as the getters return them. Only the creation date is first passed
     * through TimeShift.getChatTime.
     */
    @Override
    protected void convert(BaseViewHolder helper, BillCenterListModel.DataBean.ListBean item) {
       helper.setText(R.id.bill_center_listitem_flag,item.getSource());
        helper.setText(R.id.bill_center_listitem_time, TimeShift.getChatTime(item.getCreateDate()));
        helper.setText(R.id.bill_center_listitem_price,item.getTotalAmount());
        helper.setText(R.id.bill_center_listitem_title,item.getGiverText());
    }
}
