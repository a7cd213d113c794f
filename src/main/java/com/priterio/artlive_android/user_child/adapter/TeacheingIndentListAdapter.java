/*
 * Renders a teacher account's course order list through BaseQuickAdapter's convert callback, one
 * row per live-course order. The live status code picks the label text and colour, whether the
 * action button appears and what it says, and whether the cancel icon shows. The rest of the row
 * is title, cover image, start type, start time and price. Title, action button and cover are
 * registered as child click targets, so the hosting screen decides what a tap on each does.
 */
package com.priterio.artlive_android.user_child.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.model.TeacheingIndentListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

/**
 * 老师账户 订单列表 adapter
 */
public class TeacheingIndentListAdapter extends BaseQuickAdapter<TeacheingIndentListModel.DataBean.ListBean, BaseViewHolder>{
    /**
     * Needed for colour lookups in convert and for the cover image loader.
     */
    private Context context;
    public TeacheingIndentListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<TeacheingIndentListModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacheingIndentListModel.DataBean.ListBean item) {
      helper.setText(R.id.teacheing_indent_aty_listitem_intro,item.getTitle());
        //订单状态提示
        TextView teacheing_indent_aty_listitem_type_tv= helper.getView(R.id.teacheing_indent_aty_listitem_type_tv);
        ImageView teacheing_indent_aty_listitem_type_cancle= helper.getView(R.id.teacheing_indent_aty_listitem_type_cancle);
        TextView teacheing_indent_aty_listitem_livebtn=helper.getView(R.id.teacheing_indent_aty_listitem_livebtn);
        // Statuses 0 and 1 need action, so the label is red, the cancel icon is hidden and the
        // action button is shown. The button text names the next step: start the live broadcast
        // for 0, assign homework for 1.
        if(item.getLiveStatus()==0){
            teacheing_indent_aty_listitem_type_tv.setText("待直播课程");
            teacheing_indent_aty_listitem_type_tv.setTextColor(context.getResources().getColor(R.color.red_arlt));
            teacheing_indent_aty_listitem_livebtn.setText("开始直播");
            teacheing_indent_aty_listitem_type_cancle.setVisibility(View.GONE);
            teacheing_indent_aty_listitem_livebtn.setVisibility(View.VISIBLE);
        }
        else if(item.getLiveStatus()==1){
            teacheing_indent_aty_listitem_type_tv.setText("待布置作业");
            teacheing_indent_aty_listitem_type_tv.setTextColor(context.getResources().getColor(R.color.red_arlt));
            teacheing_indent_aty_listitem_livebtn.setText("布置作业");
            teacheing_indent_aty_listitem_type_cancle.setVisibility(View.GONE);
            teacheing_indent_aty_listitem_livebtn.setVisibility(View.VISIBLE);
        }
        else if(item.getLiveStatus()==2){
            // Statuses 2 (cancelled) and 3 (completed) are finished states: the label is grey, the
            // cancel icon is shown and the action button is hidden. For codes 0 to 3, each branch
            // sets the visibility of both views, so a recycled row does not carry over the
            // previous row's visibility.
            teacheing_indent_aty_listitem_type_tv.setText("已取消");
            teacheing_indent_aty_listitem_type_tv.setTextColor(context.getResources().getColor(R.color.gray));
            teacheing_indent_aty_listitem_type_cancle.setVisibility(View.VISIBLE);
            teacheing_indent_aty_listitem_livebtn.setVisibility(View.GONE);
        }
        else if(item.getLiveStatus()==3){
            teacheing_indent_aty_listitem_type_tv.setText("已完成");
            teacheing_indent_aty_listitem_type_tv.setTextColor(context.getResources().getColor(R.color.gray));
            teacheing_indent_aty_listitem_type_cancle.setVisibility(View.VISIBLE);
            teacheing_indent_aty_listitem_livebtn.setVisibility(View.GONE);
        }

        //视频封面图
        HttpHelp.glideLoadR(context, helper.getView(R.id.teacheing_indent_aty_listitem_img),item.getCoverImg(),R.mipmap.home_master_viewpagr_normal);
        //直播开播类型
        helper.setText(R.id.teacheing_indent_aty_listitem_livetype,String.format("%s开播: ",item.getType()));
        //时间data
        helper.setText(R.id.teacheing_indent_aty_listitem_livetime, TimeShift.getTimeData(item.getStartDate()));
        //价格
        helper.setText(R.id.teacheing_indent_aty_listitem_price,String.format("￥%s",""+item.getPrice()));

        // Registering these ids sends taps on the title, the action button and the cover to the
        // adapter's item-child-click listener. The button's meaning depends on the status set
        // above.
        helper.addOnClickListener(R.id.teacheing_indent_aty_listitem_intro);
        helper.addOnClickListener(R.id.teacheing_indent_aty_listitem_livebtn);
        helper.addOnClickListener(R.id.teacheing_indent_aty_listitem_img);


    }

}
