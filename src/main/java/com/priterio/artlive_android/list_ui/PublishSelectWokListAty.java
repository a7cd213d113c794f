/*
 * Lists the exercises assigned to the current user one page at a time and opens the homework
 * editor for the exercise tapped. The paging base class gets the layout and the ids of its
 * recycler, empty, fault, retry and cancel views. This class supplies its hooks: getList fetches a
 * page, rows pulls the items out of a response, createAdapter builds the list adapter and openRow
 * handles a tapped row.
 */
package com.priterio.artlive_android.list_ui;

import android.os.Bundle;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IWokSubjectList;
import com.priterio.artlive_android.model.WokSubjectListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishRedactWokDetail;
import com.priterio.artlive_android.user_list.PageListAty;

import io.reactivex.Observable;

import java.util.List;

/**
 * 发布作品第一步：选择老师布置的练习，再进入提交作业
 */
public class PublishSelectWokListAty extends PageListAty<WokSubjectListModel.DataBean.ListBean, WokSubjectListModel> {

    //提交作业的类型（提问为2）
    public static final int WORK_TYPE = 1;

    public PublishSelectWokListAty() {
        super(R.layout.wok_list_aty, R.id.wok_list_aty_recyclerview, R.id.wok_list_aty_empty,
                R.id.wok_list_aty_fault, R.id.wok_list_aty_fault_btn, R.id.wok_list_aty_cancle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.wok_list_aty_title)).setText(R.string.homework_select_title);
    }

    @Override
    protected BaseQuickAdapter<WokSubjectListModel.DataBean.ListBean, ? extends BaseViewHolder> createAdapter(List<WokSubjectListModel.DataBean.ListBean> datalist) {
        // Each row shows only the exercise title and the nickname; BaseQuickAdapter binds them
        // through convert.
        return new BaseQuickAdapter<WokSubjectListModel.DataBean.ListBean, BaseViewHolder>(R.layout.wok_subject_listitem, datalist) {
            @Override
            protected void convert(BaseViewHolder helper, WokSubjectListModel.DataBean.ListBean item) {
                helper.setText(R.id.wok_subject_listitem_title, item.getTitle());
                helper.setText(R.id.wok_subject_listitem_name, item.getNickname());
            }
        };
    }

    @Override
    protected Observable<WokSubjectListModel> getList(int page) {
        // Builds the IWokSubjectList service on the base address and sends the user id from
        // HttpHelp.getUserId together with the requested page number.
        return HttpHelp.baseHttpRequest(this, "https://www.service.example/union/").create(IWokSubjectList.class)
                .getWokSubjectList(HttpHelp.getUserId(this), page);
    }

    @Override
    protected List<WokSubjectListModel.DataBean.ListBean> rows(WokSubjectListModel value) {
        // A response without data yields null rather than an empty list.
        return value.getData() == null ? null : value.getData().getList();
    }

    @Override
    protected void openRow(WokSubjectListModel.DataBean.ListBean item) {
        // The tapped exercise's id goes to the editor along with WORK_TYPE.
        PublishRedactWokDetail.start(this, item.getId(), WORK_TYPE);
    }
}
