/*
 * Shared base for the follow and fan list screens. It fixes the PageListAty row and answer types
 * to AttentionListModel and supplies the adapter, row extraction and row opening. Each concrete
 * screen passes its own layout and view ids and supplies only the page request. A tapped user
 * opens a teacher homepage or a personal page, depending on userType.
 */
package com.priterio.artlive_android.user_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.user_list.adapter.UserAttentionListAdapter;
import com.priterio.artlive_android.user_ui.PersonInfoAty;

import java.util.List;

/**
 * 我的关注 and 我的粉丝: a paged list of users; each screen gives its layout, view ids and request.
 */
public abstract class AttentionListAty extends PageListAty<AttentionListModel.DataBean.ListBean, AttentionListModel> {

    /**
     * The ids go straight to PageListAty, which looks each one up in the layout, so all six must
     * exist in it.
     */
    protected AttentionListAty(int layout, int recyclerviewId, int emptyId, int faultId, int faultBtnId, int cancleId) {
        super(layout, recyclerviewId, emptyId, faultId, faultBtnId, cancleId);
    }

    @Override
    protected BaseQuickAdapter<AttentionListModel.DataBean.ListBean, ? extends BaseViewHolder> createAdapter(List<AttentionListModel.DataBean.ListBean> datalist) {
        // The activity itself serves as the adapter's context.
        return new UserAttentionListAdapter(this, R.layout.user_attention_listitem, datalist);
    }

    @Override
    protected List<AttentionListModel.DataBean.ListBean> rows(AttentionListModel value) {
        // No data object means no rows; PageListAty shows the empty view on the first page or ends
        // paging on later ones.
        return value.getData() == null ? null : value.getData().getList();
    }

    @Override
    protected void openRow(AttentionListModel.DataBean.ListBean item) {
        // A userType of 2 or more is a teacher (as on the My tab): teachers open their
        // homepage, students their personal page.
        if (item.getUserType() >= 2) {
            // For example, userType 2 or 3 opens MasterDetailAty, while 0 or 1 opens
            // PersonInfoAty, both with the row's id.
            MasterDetailAty.start(this, item.getId());
        } else {
            PersonInfoAty.start(this, item.getId());
        }
    }
}
