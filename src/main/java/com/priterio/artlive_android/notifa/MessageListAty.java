/*
 * Fetches the signed-in user's message categories from the server, shows them in a vertical list
 * and opens a detail screen for the tapped category. onCreate injects the views, then init builds
 * the adapter over the shared datalist and sets the new-message flag in shared preferences to "N",
 * and initView attaches that adapter and the tap routing. Each onResume reissues the request,
 * which swaps the list contents in place when rows come back. An empty or failed reply switches to
 * the empty or fault layout only while nothing has been loaded, so rows already shown stay on
 * screen. Pending requests are held in compositeDisposable and cleared in onDestroy.
 */
package com.priterio.artlive_android.notifa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.ISystemMessageList;
import com.priterio.artlive_android.model.SystemMessageListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.adapter.MessageListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageListAty extends BasicActivity {
    /**
     * Set to this activity in init, and used for the layout manager, the intents, the preferences
     * and the HTTP helper.
     */
    private Context context;
    /**
     * The four annotated views are filled by ViewUtils.inject in onCreate and are null before it
     * runs.
     */
    @ViewInject(R.id.message_list_aty_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.message_list_aty_recyclerview_empty)
    private RelativeLayout recyclerview_empty;//无数据
    @ViewInject(R.id.message_list_aty_recyclerview_fault)
    private RelativeLayout recyclerview_fault;//异常
    @ViewInject(R.id.message_list_aty_recyclerview_fault_btn)
    private Button fault_btn;//重试按钮

    /**
     * Built in init over datalist itself; loadContent changes that list in place and then notifies
     * the adapter, so datalist must not be reassigned.
     */
    private MessageListAdapter adapter;

    /**
     * Gathers the Disposable of every request started by loadContent, so onDestroy can stop all of
     * them at once.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Backs the adapter, gives the tapped row's type by position, and its emptiness decides
     * whether the empty or fault layout may appear.
     */
    private List<SystemMessageListModel.DataBean> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_aty);
        // Must follow setContentView, since injection looks up the ids in that layout, and precede
        // initView, which uses recyclerView.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init has to run before initView, because initView attaches the adapter that init
        // creates.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here rather than in onCreate refetches the categories every time the
        // user comes back to this screen.
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes requests still in flight, so their callbacks no longer touch this activity's
        // views.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        datalist = new ArrayList<>();
        adapter = new MessageListAdapter(R.layout.message_listitem, datalist);
        // Opening this screen writes "N" under the new-message key; commit writes synchronously
        // before the list loads.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("xyxy_newmessage", "N");
        editor.commit();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Each branch sets the target screen, a title and the row's type as sort_type;
                // TextUtils.equals returns false for a null type, so such a row matches no branch.
                if (TextUtils.equals("MSG_ORDER", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildListAty.class);
                    intent.putExtra("sort_type", datalist.get(position).getType());
                    intent.putExtra("teacher_title", "订单提醒");
                }
                if (TextUtils.equals("MSG_TEACHING", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildListAty.class);
                    intent.putExtra("sort_type", datalist.get(position).getType());
                    intent.putExtra("teacher_title", "教学提醒");
                }
                if (TextUtils.equals("MSG_HOMEWOK", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildListAty.class);
                    intent.putExtra("sort_type", datalist.get(position).getType());
                    intent.putExtra("teacher_title", "作业提醒");
                }
                if (TextUtils.equals("MSG_UNIVSTAR", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildListAty.class);
                    intent.putExtra("sort_type", datalist.get(position).getType());
                    intent.putExtra("teacher_title", "官方消息");
                }
                // Praise and comment rows open the comment-style child screen instead of the plain
                // child list.
                if (TextUtils.equals("MSG_PRAISE", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildCommentListAty.class);
                    intent.putExtra("sort_type", datalist.get(position).getType());
                    intent.putExtra("teacher_title", "点赞提醒");
                }
                if (TextUtils.equals("MSG_COMMENTS", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildCommentListAty.class);
                    intent.putExtra("sort_type", datalist.get(position).getType());
                    intent.putExtra("teacher_title", "评论提醒");
                }
                // The attention branch opens its own screen and passes no sort_type.
                if (TextUtils.equals("MSG_ATTENTION", datalist.get(position).getType())) {
                    intent.setClass(context, MessageChildAttListAty.class);
                    intent.putExtra("teacher_title", "关注提醒");
                }
                // A type none of the above knows has no screen to open.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.message_list_aty_cancle})
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel control only closes this screen.
            case R.id.message_list_aty_cancle:
                finish();
                break;
        }
    }

    private void loadContent() {
        // The user id comes from HttpHelp; the work runs on the io scheduler and results come back
        // on the main thread, so the callbacks may touch views.
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ISystemMessageList.class)
                .getMessageList(HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemMessageListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A new Disposable is added on every call, including each resume and
                        // retry, and they build up until onDestroy.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(SystemMessageListModel systemMessageListModel) {
                        // Only a non-empty reply replaces the rows; clear plus addAll keeps the
                        // same list instance that the adapter holds.
                        if (systemMessageListModel != null && systemMessageListModel.getData() != null && !systemMessageListModel.getData().isEmpty()) {
                            datalist.clear();
                            datalist.addAll(systemMessageListModel.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // For example, a first load that returns nothing shows the empty
                            // layout, while an empty reply after rows were shown leaves those rows
                            // in place.
                            if (datalist.isEmpty()) {
                                emptyList(recyclerview_empty, recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors follow the same rule; the retry button passes the fault layout
                        // and list to faultDataFillList, then calls loadContent again.
                        if (datalist.isEmpty()) {
                            faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    faultDataFillList(recyclerview_fault, recyclerView);
                                    loadContent();
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
