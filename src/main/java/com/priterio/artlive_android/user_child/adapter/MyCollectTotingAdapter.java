/*
 * Binds one favourited overheard-work row in the shared my_collect_listitem layout. It shows the
 * student's avatar through HttpHelp.glideLoadC with the default head placeholder, the nickname as
 * the title, and the source in the intro slot. The context is kept only for image loading.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 收藏的偷听（作业）：学生头像、昵称、来源
 */
public class MyCollectTotingAdapter extends BaseQuickAdapter<HomeWokListModel.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public MyCollectTotingAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<HomeWokListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWokListModel.DataBean.ListBean item) {
        // This is the same loader and placeholder UserInfoAty uses for the profile photo.
        HttpHelp.glideLoadC(context, helper.getView(R.id.my_collect_listitem_img), item.getPhoto(), R.mipmap.user_head_portrait);
        helper.setText(R.id.my_collect_listitem_title, item.getNickname());
        // The source is wrapped in a fixed prefix: a source "X" shows as "来自X", and a null source
        // shows as "来自null", as String.format prints it.
        helper.setText(R.id.my_collect_listitem_intro, String.format("来自%s", item.getSource()));
    }
}
