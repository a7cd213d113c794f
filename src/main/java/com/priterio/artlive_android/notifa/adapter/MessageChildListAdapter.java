/*
 * Fills each row of a child message list with a chat-style time, an optional picture, the content
 * text and a view group that is hidden for items whose refType is "UNIVSTAR".
 */
package com.priterio.artlive_android.notifa.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.MessageOrderChildListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

public class MessageChildListAdapter extends BaseQuickAdapter<MessageOrderChildListModel.DataBean.ListBean, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept only for loading the row picture.
     */
    public MessageChildListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MessageOrderChildListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageOrderChildListModel.DataBean.ListBean item) {
        helper.setText(R.id.messagechild_listitem_time, TimeShift.getChatTime(item.getCreateDate()));
        ImageView imageview = helper.getView(R.id.messagechild_listitem_img);
        // A null or empty URL hides the picture; both branches set visibility explicitly because a
        // recycled row keeps whatever the previous item set.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            imageview.setVisibility(View.GONE);
        } else {
            imageview.setVisibility(View.VISIBLE);
            // The home viewpager mipmap serves as the placeholder while the picture loads.
            HttpHelp.glideLoad(context, imageview, item.getImageUrl(), R.mipmap.home_master_viewpagr_normal);
        }
        helper.setText(R.id.messagechild_listitem_content, item.getContent());
        RelativeLayout relativeLayout = helper.getView(R.id.messagechild_listitem_look_group);
        // refType "UNIVSTAR" hides the group; any other value, including null, shows it, and
        // setting both states again covers recycled rows.
        if (TextUtils.equals("UNIVSTAR", item.getRefType())) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }
}
