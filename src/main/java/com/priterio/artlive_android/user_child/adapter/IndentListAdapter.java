/*
 * Renders a user's order list, one row per order, through BaseQuickAdapter's convert callback.
 * Each row gets a title, cover image, start type and time, price, and a status label whose text
 * and colour come from the order status code. A pay button is shown only for status 0. Taps on the
 * pay button, course title and cover are registered as child clicks, so the hosting screen handles
 * them through the adapter's item-child-click listener rather than here.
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
import com.priterio.artlive_android.model.MyOrderWokModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.utils.TimeShift;

import java.util.List;

public class IndentListAdapter extends BaseQuickAdapter<MyOrderWokModel.DataBean.ListBean, BaseViewHolder>{
    /**
     * Kept for resource colour lookups and for the cover image loader; the row views themselves
     * come from the view holder.
     */
    private Context context;
    public IndentListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MyOrderWokModel.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderWokModel.DataBean.ListBean item) {
      helper.setText(R.id.indent_aty_listitem_title,item.getTitle());
        //视频封面图
        HttpHelp.glideLoadR(context, helper.getView(R.id.indent_aty_listitem_img),item.getCoverImg(),R.mipmap.home_master_viewpagr_normal);
        // The start type is shown followed by a fixed suffix, using %s, so the getter's value
        // appears as returned.
        helper.setText(R.id.indent_aty_listitem_starttype,String.format("%s开播 : ",item.getType()));
        //时间data
        helper.setText(R.id.indent_aty_listitem_starttime, TimeShift.getTimeData(item.getStartDate()));
        // The price is inserted with %s, so whatever getPrice returns follows the yuan sign, e.g.
        // 128 becomes ￥128.
        helper.setText(R.id.indent_aty_listitem_price,String.format("￥%s",item.getPrice()));
      //订单状态提示
        TextView indent_aty_listitem_type=helper.getView(R.id.indent_aty_listitem_type);
        TextView indent_aty_listitem_fukuanbtn= helper.getView(R.id.indent_aty_listitem_fukuanbtn);
        ImageView indent_aty_listitem_delete=helper.getView(R.id.indent_aty_listitem_delete);
        // Rows are recycled, so the pay button is hidden first and shown again only for status 0.
        // Without this reset, a reused row that last showed an unpaid order would keep the button
        // visible.
        indent_aty_listitem_fukuanbtn.setVisibility(View.GONE);
        // Codes 0 to 4 map to awaiting payment (red), awaiting use (green), cancelled (grey),
        // completed (grey) and refund succeeded (red).
        if(item.getOrderStatus()==0){
            indent_aty_listitem_type.setTextColor(context.getResources().getColor(R.color.red_arlt));
            indent_aty_listitem_type.setText("待付款");
            indent_aty_listitem_fukuanbtn.setVisibility(View.VISIBLE);
        }
        else if(item.getOrderStatus()==1){
            indent_aty_listitem_type.setTextColor(context.getResources().getColor(R.color.green_arlt));
            indent_aty_listitem_type.setText("待使用");
        }
        else if(item.getOrderStatus()==2){
            indent_aty_listitem_type.setTextColor(context.getResources().getColor(R.color.gray));
            indent_aty_listitem_type.setText("已取消");
        }
        else if(item.getOrderStatus()==3){
            indent_aty_listitem_type.setTextColor(context.getResources().getColor(R.color.gray));
            indent_aty_listitem_type.setText("已完成");
        }
        else if(item.getOrderStatus()==4){
            indent_aty_listitem_type.setTextColor(context.getResources().getColor(R.color.red_arlt));
            indent_aty_listitem_type.setText("退款成功");
        }
      // These ids become child click targets whose taps reach the adapter's item-child-click
      // listener.
      helper.addOnClickListener(R.id.indent_aty_listitem_fukuanbtn);
      helper.addOnClickListener(R.id.indent_aty_listitem_course_title);
      helper.addOnClickListener(R.id.indent_aty_listitem_img);
    }
}
