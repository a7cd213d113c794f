/*
 * Binds each gift to a list cell by loading its image through HttpHelp, showing its price and
 * name, and registering the cell for child clicks.
 */
package com.priterio.artlive_android.livestreaming.gift;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.GiftListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 描述： 礼物列表的适配器。
 */
public class GiftRecyclerAdapter extends BaseQuickAdapter<GiftListModel.DataBean.GiftListBean, BaseViewHolder>
{
    private Context context;

    public GiftRecyclerAdapter(Context context, int layoutResId, @Nullable List<GiftListModel.DataBean.GiftListBean> data)
    {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListModel.DataBean.GiftListBean item)
    {
        HttpHelp.glideLoadF(context, helper.getView(R.id.gift_listitem_img), item.getImg());
        helper.setText(R.id.gift_listitem_price, item.getAmount() + "");
        helper.setText(R.id.gift_listitem_name, item.getName());
        // Without this registration, GiftPopup's OnItemChildClickListener would never receive taps
        // on the cell's gift_listitem_group view.
        helper.addOnClickListener(R.id.gift_listitem_group);
    }
}
