/*
 * Binds one work entry to a row. This row is shared by the my-works and my-tutoring screens and
 * the profile works tab. It fills in the avatar image, the nickname, a "来自" source label, and the
 * creation time converted by TimeShift.getChatTime.
 */
package com.priterio.artlive_android.user_list.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 作品列表adapter（我的作品、我的辅导、个人主页的作品）
 */
public class WokListAdapter extends BaseQuickAdapter<HomeWokListModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * This field exists only for glideLoadC in convert. StudentWokListAty and PersonInfoAty both
     * pass themselves in here.
     */
    private Context context;

    public WokListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<HomeWokListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWokListModel.DataBean.ListBean item) {
        HttpHelp.glideLoadC(context, helper.getView(R.id.wok_listitem_userimg), item.getPhoto(), R.mipmap.user_head_portrait);
        helper.setText(R.id.wok_listitem_name, item.getNickname());
        // The source goes into the format string as it is, so a null source shows as "来自null".
        helper.setText(R.id.wok_listitem_from, String.format("来自%s", item.getSource()));
        // The raw createDate is handed to TimeShift.getChatTime, and whatever text it returns is
        // shown.
        helper.setText(R.id.wok_listitem_time, TimeShift.getChatTime(item.getCreateDate()));
    }
}
