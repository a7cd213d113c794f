/*
 * Keeps values shared across screens on the Application object: a list of MajorsBean, the
 * chongBoUrl, orderNo and workOrder strings, a work_id, pay and launch flags, and one
 * ILiveChatListener and one INewMessage. Each value is a plain field with a getter and setter, so
 * whichever screen sets it last wins, and nothing is saved if the process restarts. A value must
 * be set before it is read; only chongBoUrl and orderNo start non-null, as empty strings.
 */
package com.priterio.artlive_android;

import android.app.Application;

import com.priterio.artlive_android.globainterface.ILiveChatListener;
import com.priterio.artlive_android.globainterface.INewMessage;
import com.priterio.artlive_android.model.PreferenceListModel;

import java.util.List;

/**
 * 应用全局状态：专业列表、待支付订单、直播聊天与新消息监听等跨页面数据
 */
public class ArtliveApp extends Application {
    /**
     * Null until setMajorsBeen is called; the list reference is stored as given, so later changes
     * to that list are seen by every reader.
     */
    private List<PreferenceListModel.DataBean.MajorsBean> majorsBeen;
    private String chongBoUrl = "";
    private String orderNo = "";
    private int work_id;
    private boolean pay;
    private String workOrder;
    /**
     * Holds a single listener; setting a new one replaces the old, and setting null clears it.
     */
    private ILiveChatListener iLiveChatListener;
    private INewMessage iNewMessage;
    private boolean launch;

    public List<PreferenceListModel.DataBean.MajorsBean> getMajorsBeen() {
        return majorsBeen;
    }

    public void setMajorsBeen(List<PreferenceListModel.DataBean.MajorsBean> majorsBeen) {
        this.majorsBeen = majorsBeen;
    }

    public String getChongBoUrl() {
        return chongBoUrl;
    }

    public void setChongBoUrl(String chongBoUrl) {
        this.chongBoUrl = chongBoUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getWork_id() {
        return work_id;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public String getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(String workOrder) {
        this.workOrder = workOrder;
    }

    public ILiveChatListener getiLiveChatListener() {
        return iLiveChatListener;
    }

    public void setiLiveChatListener(ILiveChatListener iLiveChatListener) {
        this.iLiveChatListener = iLiveChatListener;
    }

    public INewMessage getiNewMessage() {
        return iNewMessage;
    }

    public void setiNewMessage(INewMessage iNewMessage) {
        this.iNewMessage = iNewMessage;
    }

    public boolean isLaunch() {
        return launch;
    }

    public void setLaunch(boolean launch) {
        this.launch = launch;
    }
}
