/*
 * Shows the signed-in user's followers as a paged list. It gives AttentionListAty this screen's
 * layout and view ids and supplies the request for one page. The adapter, row parsing and item
 * handling come from the parent class.
 */
package com.priterio.artlive_android.user_list;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMyFans;
import com.priterio.artlive_android.model.AttentionListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observable;

/**
 * 我的粉丝
 */
public class UserFensiListAty extends AttentionListAty {

    public UserFensiListAty() {
        super(R.layout.user_fensi_list_aty, R.id.user_fensi_list_aty_recyclerview, R.id.user_fensi_list_aty_recyclerview_empty,
                R.id.user_fensi_list_aty_recyclerview_fault, R.id.user_fensi_list_aty_recyclerview_fault_btn, R.id.user_fensi_list_aty_cancle);
    }

    @Override
    protected Observable<AttentionListModel> getList(int page) {
        // Each page is requested for the user id stored by HttpHelp, with the page number chosen
        // by the parent class.
        return HttpHelp.baseHttpRequest(this, "https://www.app.example/union/")
                .create(IMyFans.class)
                .getMyfans(HttpHelp.getUserId(this), page);
    }
}
