/*
 * Binds one teacher cell per item for BaseQuickAdapter: an avatar loaded through glideLoadC, the
 * real name, and a level image picked from the user type.
 */
package com.priterio.artlive_android.list_ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.MasterListAtyModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.SplitStringColorUtils;

import java.util.List;

/**
 * 名家列表（两列）：头像、名字和老师等级
 */
public class MasterListAtyAdapter extends BaseQuickAdapter<MasterListAtyModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * Kept for the avatar load in convert.
     */
    private Context context;

    public MasterListAtyAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MasterListAtyModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterListAtyModel.DataBean.ListBean item) {
        // The user_head_portrait mipmap is the fallback avatar.
        HttpHelp.glideLoadC(context, helper.getView(R.id.masterlistaty_listview_item_img), item.getPhoto(), R.mipmap.user_head_portrait);
        helper.setText(R.id.masterlistaty_listview_item_name, item.getRealname());
        // The row holds no level logic of its own; the level view and the user type both go to
        // SplitStringColorUtils.setImgLevel.
        SplitStringColorUtils.setImgLevel(helper.getView(R.id.masterlistaty_listview_item_level), item.getUserType());
    }
}
