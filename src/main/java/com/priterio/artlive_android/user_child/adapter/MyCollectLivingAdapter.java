/*
 * Binds one favourited live-class row in the shared my_collect_listitem layout. Each row shows the
 * cover image, loaded through HttpHelp.glideLoadR with a placeholder, the title, and the teacher's
 * real name in the intro slot. The context is kept only for image loading.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.LivingListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 收藏的直播课：封面、标题、老师
 */
public class MyCollectLivingAdapter extends BaseQuickAdapter<LivingListModel.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public MyCollectLivingAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LivingListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LivingListModel.DataBean.ListBean item) {
        // The placeholder resource is used while the cover loads or when it can't be shown.
        HttpHelp.glideLoadR(context, helper.getView(R.id.my_collect_listitem_img), item.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
        helper.setText(R.id.my_collect_listitem_title, item.getTitle());
        // The intro slot of the shared layout holds the teacher's real name here, not a
        // description.
        helper.setText(R.id.my_collect_listitem_intro, item.getRealname());
    }
}
