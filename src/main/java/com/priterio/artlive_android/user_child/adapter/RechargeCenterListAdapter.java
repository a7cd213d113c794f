/*
 * Shows recharge options, each row holding an amount and a price read from one
 * RechargeCenterListModel.DataBean.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.RechargeCenterListModel;

import java.util.List;

public class RechargeCenterListAdapter extends BaseQuickAdapter<RechargeCenterListModel.DataBean, BaseViewHolder>{
    private Context context;
    public RechargeCenterListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<RechargeCenterListModel.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeCenterListModel.DataBean item) {
      // Joining with an empty string turns the amount into text, so setText shows the value itself
      // instead of an int being read as a string resource id. For example, amount 60 shows "60"
      // and price 6 shows "¥ 6".
      helper.setText(R.id.recharge_center_listitem_amount,""+item.getAmountAndroid());
        helper.setText(R.id.recharge_center_listitem_price,"¥ "+item.getPriceAndroid());
    }

}
