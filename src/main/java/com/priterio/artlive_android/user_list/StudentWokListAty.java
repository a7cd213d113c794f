/*
 * Shows the signed-in user's works as a paged list by filling in the hooks of PageListAty. The
 * constructor hands over the layout and view ids, and getList fetches one page for the stored user
 * id. rows unwraps the item list from each response, and openRow opens a tapped work's detail
 * screen. The heading comes from getTitleRes, so a subclass can change the title and the request
 * and keep everything else.
 */
package com.priterio.artlive_android.user_list;

import android.os.Bundle;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.IMyWok;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_list.adapter.WokListAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的作品（学生）；TeacherWokListAty 换成我的辅导
 */
public class StudentWokListAty extends PageListAty<HomeWokListModel.DataBean.ListBean, HomeWokListModel> {

    public StudentWokListAty() {
        // The layout comes first, followed by the list, empty view, fault view, retry button and
        // cancel ids inside that layout.
        super(R.layout.wok_list_aty, R.id.wok_list_aty_recyclerview, R.id.wok_list_aty_empty,
                R.id.wok_list_aty_fault, R.id.wok_list_aty_fault_btn, R.id.wok_list_aty_cancle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.wok_list_aty_title)).setText(getTitleRes());
    }

    protected int getTitleRes() {
        return R.string.homework_my_works;
    }

    @Override
    protected BaseQuickAdapter<HomeWokListModel.DataBean.ListBean, ? extends BaseViewHolder> createAdapter(List<HomeWokListModel.DataBean.ListBean> datalist) {
        return new WokListAdapter(this, R.layout.wok_listitem, datalist);
    }

    @Override
    protected Observable<HomeWokListModel> getList(int page) {
        return HttpHelp.baseHttpRequest(this, "https://www.service.example/union/").create(IMyWok.class)
                .getMyWok(HttpHelp.getUserId(this), page);
    }

    @Override
    protected List<HomeWokListModel.DataBean.ListBean> rows(HomeWokListModel value) {
        // A response with no data block gives null rather than an empty list, and that null is
        // handed back to PageListAty unchanged.
        return value.getData() == null ? null : value.getData().getList();
    }

    @Override
    protected void openRow(HomeWokListModel.DataBean.ListBean item) {
        WokDetailAty.start(this, item.getId());
    }
}
