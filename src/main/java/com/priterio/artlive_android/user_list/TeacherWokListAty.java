/*
 * Reuses the whole works screen of StudentWokListAty, including its adapter, row parsing and
 * detail navigation. It changes only the title resource and the request for each page, which goes
 * to IMyFudao with the same user id and page number.
 */
package com.priterio.artlive_android.user_list;

import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMyFudao;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observable;

/**
 * 我的辅导（老师）：与我的作品同一界面，只换接口和标题
 */
public class TeacherWokListAty extends StudentWokListAty {

    @Override
    protected int getTitleRes() {
        return R.string.homework_my_fudao;
    }

    @Override
    protected Observable<HomeWokListModel> getList(int page) {
        return HttpHelp.baseHttpRequest(this, "https://www.service.example/union/").create(IMyFudao.class)
                .getMyFuDao(HttpHelp.getUserId(this), page);
    }
}
