/*
 * Reuses the home work row adapter unchanged for the master tab's HomewoksBean list, so that bean
 * must be a subtype of the work list's row bean for the constructor to compile.
 */
package com.priterio.artlive_android.home.adapter;

import android.content.Context;

import com.priterio.artlive_android.model.HomeMasterModel;

import java.util.List;

/**
 * 首页推荐作品列表: the rows of the homework list
 */
public class HomeMasterWorkListViewAdapter extends HomeWorkListViewAdapter {

    public HomeMasterWorkListViewAdapter(Context context, List<HomeMasterModel.DataBean.HomewoksBean> homewoksBeen) {
        super(context, homewoksBeen);
    }

    public interface OnItemShareClick extends HomeWorkListViewAdapter.OnItemShareClick {
    }
}
