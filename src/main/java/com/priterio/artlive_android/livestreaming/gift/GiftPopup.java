/*
 * Shows a bottom popup where the user picks one gift from a paged, sideways-scrolling list and
 * sends it to another user, paying with the balance passed in as beanAmount. The list shows six
 * gifts per page, and a page indicator tracks the scroll. Tapping a gift stores its price and id
 * in instance fields. The send button checks that a gift is selected and that the balance covers
 * it, then calls recordGift, which posts the gift on an IO thread and handles the reply on the
 * main thread. On success it lowers the balance, updates the balance text and broadcasts the
 * sender's photo.
 */
package com.priterio.artlive_android.livestreaming.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.CommonPopupWindow;
import com.priterio.artlive_android.customview.CommonUtil;
import com.priterio.artlive_android.globainterface.IGiftRecord;
import com.priterio.artlive_android.model.GiftListModel;
import com.priterio.artlive_android.model.MyselfModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.RechargeCenterAty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GiftPopup
{
    private Context context;
    /**
     * Balance shown in the popup. Each popWindow call resets it from beanAmount, and each
     * successful send lowers it. The send button compares it against amount before making any
     * request.
     */
    private int userBeanAmount;
    //赠送数量
    private int amount = 0;
    //赠送的礼物
    private int giftId = 0;
    /**
     * The gift view that is currently activated, kept so that the next tap can deactivate it. This
     * and the two selection fields above belong to the instance, so a second popup opened from the
     * same GiftPopup starts with the earlier selection.
     */
    private View finalOldView;
    /**
     * Intent action used for the success broadcast in recordGift. Only the two-argument
     * constructor sets it.
     */
    private String broadCastJump;


    public GiftPopup(Context context)
    {
        this.context = context;
    }

    public GiftPopup(Context context, String broadCastJump)
    {
        this.context = context;
        this.broadCastJump = broadCastJump;
    }

    /**
     * 视频直播时的popup。
     * @param parent 弹出所依附的view
     * @param giftLists 礼物列表
     * @param beanAmount 自己的星豆
     * @param toUserId 被打赏的人的用户id
     * @param teacherId 被打赏的人的老师id
     * @param sourceId 来源id
     * @param source 打赏来源
     * @param groupid  群聊id
     * @return 显示的popup
     */
    public CommonPopupWindow popWindowPorPay(View parent, List<GiftListModel.DataBean.GiftListBean> giftLists, int beanAmount, int toUserId, int teacherId, int sourceId, int source, String groupid)
    {
        // Each new popup starts from the caller's balance, not from the value left by an earlier
        // popup.
        userBeanAmount = beanAmount;
        final View view = LayoutInflater.from(context).inflate(R.layout.gift_popup, null);
        RecyclerView gift_popup_recyclerview = view.findViewById(R.id.gift_popup_recyclerview);
        PageIndicatorView pageIndicatorView = view.findViewById(R.id.gift_popup_recyclerview_indicator);
        final TextView gift_popup_jindou_tv = view.findViewById(R.id.gift_popup_jindou_tv);
        TextView gift_popup_send = view.findViewById(R.id.gift_popup_send);
        LinearLayout gift_popup_pay_group = view.findViewById(R.id.gift_popup_pay_group);

        gift_popup_jindou_tv.setText("" + userBeanAmount);
        //指定方向
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayout.HORIZONTAL, false);
        // Two rows laid out horizontally, so gifts fill column by column and the list scrolls
        // sideways.
        gift_popup_recyclerview.setLayoutManager(gridLayoutManager);
        GiftRecyclerAdapter adapter = new GiftRecyclerAdapter(context, R.layout.gift_listitem, giftLists);
        // The order matters. The indicator must be set before the scroll listener can fire, the
        // RecyclerView must be set before setAdapter uses it, and the adapter must be set before
        // update counts its items.
        PagingScrollHelper paging = new PagingScrollHelper();
        paging.setIndicator(pageIndicatorView);
        paging.setUpRecycleView(gift_popup_recyclerview);
        paging.setAdapter(adapter);
        // Six gifts per page. For example, 14 gifts give ceil(14 / 6) = 3 indicator dots, while 6
        // or fewer hide the indicator.
        paging.update(6);
        // Measures the content first, so that getMeasuredHeight below returns the popup's real
        // height instead of 0.
        CommonUtil.measureWidthAndHeight(view);
        final CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(1.0f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                switch (view.getId())
                {
                    // This id is the one GiftRecyclerAdapter registers for child clicks, so a tap
                    // anywhere on a gift cell lands here.
                    case R.id.gift_listitem_group:
                    {
                        //取消上一个选中项
                        if (finalOldView != null)
                        {
                            finalOldView.setActivated(false);
                        }
                        // The activated state marks the chosen cell. Only one cell stays
                        // activated, because the previous one is cleared first.
                        view.setActivated(true);
                        finalOldView = view;
                        // Copies the price and id from the same list the adapter shows, so
                        // position indexes the tapped gift.
                        amount = giftLists.get(position).getAmount();
                        giftId = giftLists.get(position).getId();
                    }
                }
            }
        });

        //前往充值
        gift_popup_pay_group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the popup before opening the recharge screen. The balance shown here is
                // not refreshed when the user comes back.
                popupWindow.dismiss();
                context.startActivity(new Intent(context, RechargeCenterAty.class));
            }
        });

        //打赏(item没有选择就不会有反应)
        gift_popup_send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An id of 0 means nothing has been picked yet, so the button does nothing until a
                // gift is tapped.
                if (giftId != 0)
                {
                    // With a balance of 50, a gift priced 30 is sent. After that send succeeds the
                    // balance is 20, so the next 30-priced gift opens the low-balance dialog
                    // instead.
                    if (userBeanAmount >= amount)
                    {
                        recordGift(gift_popup_jindou_tv, toUserId, teacherId, giftId, amount, sourceId, source, groupid);
                    } else
                    {
                        dialog(context);
                    }
                }
            }
        });
        // Returned so that the caller can dismiss the popup itself.
        return popupWindow;
    }

    /**
     * 语音聊群聊天的popup
     * @param parent 弹出所依附的view
     * @param giftLists 礼物列表
     * @param beanAmount 自身星豆
     * @param toUserId 被打赏用户id
     * @param teacherId 老师id
     * @param sourceId 来源id
     * @param source 打赏来源
     * @param groupid 群组id
     * @return 显示的popup
     */
    public CommonPopupWindow popWindowLanPay(View parent, List<GiftListModel.DataBean.GiftListBean> giftLists, int beanAmount, int toUserId, int teacherId, int sourceId, int source, String groupid)
    {
        userBeanAmount = beanAmount;
        final View view = LayoutInflater.from(context).inflate(R.layout.gift_popup, null);
        RecyclerView gift_popup_recyclerview = view.findViewById(R.id.gift_popup_recyclerview);
        PageIndicatorView pageIndicatorView = view.findViewById(R.id.gift_popup_recyclerview_indicator);
        final TextView gift_popup_jindou_tv = view.findViewById(R.id.gift_popup_jindou_tv);
        TextView gift_popup_send = view.findViewById(R.id.gift_popup_send);

        gift_popup_jindou_tv.setText("" + userBeanAmount);
        // The same popup with a single horizontal row instead of a two-row grid. Paging still
        // counts six gifts per page. The later steps repeat popWindowPorPay.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gift_popup_recyclerview.setLayoutManager(linearLayoutManager);
        GiftRecyclerAdapter adapter = new GiftRecyclerAdapter(context, R.layout.gift_listitem, giftLists);
        PagingScrollHelper paging = new PagingScrollHelper();
        paging.setIndicator(pageIndicatorView);
        paging.setUpRecycleView(gift_popup_recyclerview);
        paging.setAdapter(adapter);
        paging.update(6);
        CommonUtil.measureWidthAndHeight(view);
        final CommonPopupWindow popupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(1.0f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                switch (view.getId())
                {
                    case R.id.gift_listitem_group:
                    {
                        //取消上一个选中项
                        if (finalOldView != null)
                        {
                            finalOldView.setActivated(false);
                        }
                        view.setActivated(true);
                        finalOldView = view;
                        amount = giftLists.get(position).getAmount();
                        giftId = giftLists.get(position).getId();
                    }
                }
            }
        });

        // Looked up after the popup is shown. This is harmless, because the view already belongs
        // to the inflated layout.
        LinearLayout gift_popup_pay_group = view.findViewById(R.id.gift_popup_pay_group);
        gift_popup_pay_group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                context.startActivity(new Intent(context, RechargeCenterAty.class));
            }
        });

        gift_popup_send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same rule as the other popup: nothing is sent until a gift is picked, and a
                // balance lower than the price opens the low-balance dialog.
                if (giftId != 0)
                {
                    if (userBeanAmount >= amount)
                    {
                        recordGift(gift_popup_jindou_tv, toUserId, teacherId, giftId, amount, sourceId, source, groupid);
                    } else
                    {
                        dialog(context);
                    }
                }
            }
        });
        return popupWindow;
    }


    /**
     * 赠送礼物
     * @param teacherId 老师id
     * @param giftId 礼物id
     * @param amount 需要的星豆数量
     */
    private void recordGift(final TextView jindou_tv, int touserId, int teacherId, int giftId, final int amount, int sourceId, int source, String groupid)
    {
        // Sends the sender id from HttpHelp.getUserId, the target, the gift and its price.
        // subscribeOn moves the request to an IO thread, and observeOn brings the callbacks back
        // to the main thread so they can touch views.
        HttpHelp.baseHttpRequest(context, "https://www.gifts.example/union/").create(IGiftRecord.class).sendRecord(HttpHelp.getUserId(context), touserId, teacherId, giftId, amount, sourceId, source, groupid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyselfModel>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(MyselfModel myselfModel)
                    {
                        // A send counts as successful only when the reply is non-null, has code 0
                        // and carries data. Every other reply shows the network-failure dialog.
                        if (myselfModel != null && myselfModel.getCode() == 0 && myselfModel.getData() != null)
                        {
                            //星豆量自减
                            userBeanAmount = userBeanAmount - amount;
                            // The balance is lowered locally by the price captured when the button
                            // was pressed; it is not reloaded from the server.
                            jindou_tv.setText("" + userBeanAmount);
                            // Broadcasts the returned photo under the key "icon" using the
                            // broadCastJump action, so that whoever registered for that action can
                            // react to the gift.
                            Intent intent = new Intent(broadCastJump);
                            intent.putExtra("icon", myselfModel.getData().getPhoto());
                            context.sendBroadcast(intent);
                            Toast.makeText(context, "打赏成功", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            recordDialog(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Any request error, such as no connection, shows the same dialog as a
                        // rejected reply.
                        recordDialog(context);
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    //赠送星豆数量不足
    private void dialog(Context context)
    {
        // Shown when the balance is below the selected gift's price. The button has no extra
        // action, so tapping it or cancelling only closes the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("打赏失败");
        dialogBuilder.setMessage("您的星豆余额不足，请充值。");
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    //网络请求未成功
    private void recordDialog(Context context)
    {
        // Shown for failed or rejected send requests. It closes the same way as the low-balance
        // dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("打赏失败");
        dialogBuilder.setMessage("请检查网络状态，重试。");
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

}
