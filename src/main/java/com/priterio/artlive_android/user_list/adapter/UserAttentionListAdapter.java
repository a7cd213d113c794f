/*
 * Binds one followed or following entry to a list row. The avatar is loaded through
 * HttpHelp.glideLoadC with R.mipmap.user_head_portrait passed alongside it, and the nickname is
 * set as text. The adapter keeps the context it is given because convert needs one for the image
 * load.
 */
package com.priterio.artlive_android.user_list.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 关注与粉丝列表：头像、昵称
 */
public class UserAttentionListAdapter extends BaseQuickAdapter<AttentionListModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * This is the context given by the creating screen. It stays referenced for as long as the
     * adapter lives.
     */
    private Context context;

    public UserAttentionListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<AttentionListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionListModel.DataBean.ListBean item) {
        HttpHelp.glideLoadC(context, helper.getView(R.id.user_attention_listitem_photo), item.getPhoto(), R.mipmap.user_head_portrait);
        // The nickname is set exactly as received, with no formatting.
        helper.setText(R.id.user_attention_listitem_nickname, item.getNickname());
    }
}
