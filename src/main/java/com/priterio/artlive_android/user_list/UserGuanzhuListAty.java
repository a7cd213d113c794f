/*
 * Shows the accounts the signed-in user follows as a paged list. It passes AttentionListAty this
 * screen's own layout and view ids and the request for one page. All list handling is shared with
 * the followers screen through the parent class.
 */
package com.priterio.artlive_android.user_list;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMyAttention;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observable;

/**
 * 我的关注
 */
public class UserGuanzhuListAty extends AttentionListAty {

    public UserGuanzhuListAty() {
        super(R.layout.user_guanzhu_list_aty, R.id.user_guanzhu_list_aty_recyclerview, R.id.user_guanzhu_list_aty_recyclerview_empty,
                R.id.user_guanzhu_list_aty_recyclerview_fault, R.id.user_guanzhu_list_aty_recyclerview_fault_btn, R.id.user_guanzhu_list_aty_cancle);
    }

    @Override
    protected Observable<AttentionListModel> getList(int page) {
        // Uses the same host and user id as the followers screen, but a different service
        // interface.
        return HttpHelp.baseHttpRequest(this, "https://www.app.example/union/")
                .create(IMyAttention.class)
                .getAttentionList(HttpHelp.getUserId(this), page);
    }
}
