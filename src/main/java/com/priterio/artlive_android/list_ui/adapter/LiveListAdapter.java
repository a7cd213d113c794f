/*
 * Ignores the context argument and keeps SearchListAdapter's empty, rowless behaviour unchanged.
 */
package com.priterio.artlive_android.list_ui.adapter;

import android.content.Context;

/**
 * 直播搜索结果列表。只由 context 构建，不带数据（这一版没有搜索请求），所以没有行
 */
public class LiveListAdapter extends SearchListAdapter {
    public LiveListAdapter(Context context) {
    }
}
