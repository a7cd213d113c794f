/*
 * Fills the shared paging list with favorited live courses. It supplies one adapter type, one
 * request per page, the way to pull rows out of an answer, and a tap that opens the live course
 * detail.
 */
package com.priterio.artlive_android.user_child;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.globainterface.IMyselfFavoriteZhiBo;
import com.priterio.artlive_android.model.LivingListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_child.adapter.MyCollectLivingAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的收藏：直播课
 */
public class MyCollectLivingFragment extends MyCollectPageFragment<LivingListModel, LivingListModel.DataBean.ListBean> {
    /**
     * The favorites type of this page. The code names no values for it, so the four pages send
     * 1..4 in tab order (直播, 体验, 偷听, 帖子).
     */
    private static final int TYPE = 1;

    @Override
    protected BaseQuickAdapter<LivingListModel.DataBean.ListBean, ?> newAdapter(List<LivingListModel.DataBean.ListBean> datalist) {
        // Each row uses the my_collect_listitem layout, built over the datalist that the base
        // class owns.
        return new MyCollectLivingAdapter(context, R.layout.my_collect_listitem, datalist);
    }

    @Override
    protected Observable<LivingListModel> request(int page) {
        // The user id comes from HttpHelp, and page is the base class's counter, which starts at
        // 1.
        return HttpHelp.baseHttpRequest(context, "https://www.service.example/union/")
                .create(IMyselfFavoriteZhiBo.class)
                .getFavoriteZhiBo(HttpHelp.getUserId(context), TYPE, page);
    }

    @Override
    protected List<LivingListModel.DataBean.ListBean> rows(LivingListModel value) {
        // A missing data object gives null, which the base class treats as no rows: the empty view
        // on page 1, or the end of the list on a later page.
        return value.getData() == null ? null : value.getData().getList();
    }

    @Override
    protected void onRowClick(LivingListModel.DataBean.ListBean row) {
        Intent intent = new Intent(context, MasterLiveDetailAty.class);
        // The detail screen reads the row id under the "live_id" key.
        intent.putExtra("live_id", row.getId());
        startActivity(intent);
    }
}
