/*
 * Renders a teacher's homework-tutoring list. Each row shows where the submission came from, the
 * student's avatar and nickname, a fixed prompt saying work was submitted for tutoring, the price,
 * and a status label coloured by the homework status code. Unlike the order adapters, this one
 * registers no child click targets.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.TeacheingIndentWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import java.util.List;

/**
 * 老师待辅导作业adapter
 */
public class TeacheingwokIndentListAdapter extends BaseQuickAdapter<TeacheingIndentWokListModel.DataBean.ListBean, BaseViewHolder>{
    /**
     * Used for the avatar loader and for colour lookups.
     */
    private Context context;
    public TeacheingwokIndentListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<TeacheingIndentWokListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    /**
     * The intro text is the same on every row; only the source, avatar, nickname, price and status
     * vary per item.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeacheingIndentWokListModel.DataBean.ListBean item) {
      // The source is prefixed with 来自 ("from"), so a source value X shows as 来自X.
      helper.setText(R.id.teacheing_indentwok_listitem_from,String.format("来自%s",item.getSource()));
       //头像
       HttpHelp.glideLoadC(context, helper.getView(R.id.teacheing_indentwok_listitem_userimg),item.getPhoto(),R.mipmap.user_head_portrait);
       //昵称
       helper.setText(R.id.teacheing_indentwok_listitem_name,item.getNickname());
       //辅导描述
       helper.setText(R.id.teacheing_indentwok_listitem_intro,"提交了作品，期待你的辅导。");
       //辅导价格
       helper.setText(R.id.teacheing_indentwok_listitem_price,""+item.getPrice());
        //订单状态提示
        TextView teacheing_indentwok_listitem_typt_tv= helper.getView(R.id.teacheing_indentwok_listitem_typt_tv);
        // Code 0 (awaiting tutoring) is shown in red. Codes 1 (completed) and 2 (expired) share
        // grey, so only pending work stands out.
        if(item.getHomewokStatus()==0){
            teacheing_indentwok_listitem_typt_tv.setText("待辅导作业");
            teacheing_indentwok_listitem_typt_tv.setTextColor(context.getResources().getColor(R.color.red_arlt));
        }
        else if(item.getHomewokStatus()==1){
            teacheing_indentwok_listitem_typt_tv.setText("已完成");
            teacheing_indentwok_listitem_typt_tv.setTextColor(context.getResources().getColor(R.color.gray));
        }
        else  if(item.getHomewokStatus()==2){
            teacheing_indentwok_listitem_typt_tv.setText("已过期");
            teacheing_indentwok_listitem_typt_tv.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }
}
