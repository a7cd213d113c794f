/*
 * Binds one favourited post row in the shared my_collect_listitem layout, setting only its title.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeValuanleModel;

import java.util.List;

/**
 * 收藏的帖子：标题
 */
public class MyCollectTiziAdapter extends BaseQuickAdapter<HomeValuanleModel.DataBean.ArtcircleList.ListBean, BaseViewHolder> {
    public MyCollectTiziAdapter(@LayoutRes int layoutResId, @Nullable List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeValuanleModel.DataBean.ArtcircleList.ListBean item) {
        // The image and intro views of the shared layout are never set here, so they keep whatever
        // the layout inflates.
        helper.setText(R.id.my_collect_listitem_title, item.getTitle());
    }
}
