/*
 * Teacher home page: shows the profile loaded by teacher id, lets a logged-in user follow,
 * unfollow or share, and lists the teacher's lives, works, tutoring or posts under four tabs that
 * share one RecyclerView and adapter. onCreate injects views, builds the adapter and tab lists in
 * init, wires the list in initView and opens the LIVE tab; onResume reloads the profile each time.
 * A tab tap calls setEnable, which cancels list requests in flight, clears rows and loads page 1;
 * reaching the end raises page and calls loadList, which maps each tab's reply to Rows. Profile
 * and follow calls use compositeDisposable, list calls use listDisposable, and onDestroy clears
 * both.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.globainterface.IDetailMaster;
import com.priterio.artlive_android.globainterface.IMasterDetailFudaoList;
import com.priterio.artlive_android.globainterface.IMasterDetailLive;
import com.priterio.artlive_android.globainterface.IMasterDetailTiezi;
import com.priterio.artlive_android.globainterface.IMasterDetailWork;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.model.LivingListModel;
import com.priterio.artlive_android.model.MasterDetailModel;
import com.priterio.artlive_android.model.MasterDetailWorkModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.SplitStringColorUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师主页：老师资料、关注、分享，下方直播、作品、辅导、帖子四个分页列表共用一个列表
 */
public class MasterDetailAty extends BasicActivity {
    /**
     * Tab ids, also used as indexes into sortBars_tv and sortBars_line, so the order in which init
     * fills those lists must match 0 to 3.
     */
    private static final int LIVE = 0;//直播
    private static final int WORK = 1;//作品
    private static final int FUDAO = 2;//辅导
    private static final int TIEZI = 3;//帖子

    @ViewInject(R.id.masterdetail_aty_group)
    private RelativeLayout masterdetail_aty_group;
    @ViewInject(R.id.masterdetail_teacherimg)
    private RoundedImageView masterdetail_teacherimg;//老师头像
    @ViewInject(R.id.masterdetail_name_tv)
    private TextView masterdetail_name_tv;
    @ViewInject(R.id.masterdetail_usertype_img)
    private ImageView masterdetail_usertype_img;//老师等级
    @ViewInject(R.id.masterdetail_intro_tv)
    private TextView masterdetail_intro_tv;
    @ViewInject(R.id.masterdetail_attention_tv)
    private TextView masterdetail_attention_tv;//关注
    @ViewInject(R.id.masterdetail_live_tv)
    private TextView masterdetail_live_tv;
    @ViewInject(R.id.masterdetail_live_line)
    private TextView masterdetail_live_line;
    @ViewInject(R.id.masterdetail_work_tv)
    private TextView masterdetail_work_tv;
    @ViewInject(R.id.masterdetail_work_line)
    private TextView masterdetail_work_line;
    @ViewInject(R.id.masterdetail_fudao_tv)
    private TextView masterdetail_fudao_tv;
    @ViewInject(R.id.masterdetail_fudao_line)
    private TextView masterdetail_fudao_line;
    @ViewInject(R.id.masterdetail_tiezi_tv)
    private TextView masterdetail_tiezi_tv;
    @ViewInject(R.id.masterdetail_tiezi_line)
    private TextView masterdetail_tiezi_line;
    @ViewInject(R.id.masterdetail_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.masterdetail_recyclerview_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.masterdetail_recyclerview_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.masterdetail_recyclerview_fault_btn)
    private Button fault_btn;

    private Context context;
    private CompositeDisposable compositeDisposable;
    private CompositeDisposable listDisposable;//列表请求，切换标签时取消
    private int teacherId;
    /**
     * Profile from the last successful load; null until then, which makes share and follow do
     * nothing.
     */
    private MasterDetailModel.DataBean dataBeans;
    /**
     * Follow state shown on the button; filldata sets it from the server, and a follow tap flips
     * it at once.
     */
    private boolean isAttention = false;
    private int sortord;//当前列表：LIVE、WORK、FUDAO、TIEZI
    /**
     * 1-based page of the current tab; raised before each load-more request and lowered again when
     * that page is empty or fails.
     */
    private int page = 1;
    /**
     * Same instance the adapter was built with, so clearing or adding here changes what is shown
     * once the adapter is notified.
     */
    private List<Row> rows;
    private BaseQuickAdapter<Row, BaseViewHolder> adapter;
    private List<TextView> sortBars_tv;
    private List<TextView> sortBars_line;

    /**
     * Opens the page for one teacher; teacherId travels as the teacher_id extra.
     */
    public static void start(Activity activity, int teacherId) {
        Intent intent = new Intent(activity, MasterDetailAty.class);
        intent.putExtra("teacher_id", teacherId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masterdetail_aty);
        // Injection must run before init, which puts the injected tab views into lists.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        // init builds the adapter and tab lists that initView and its first setEnable call use, so
        // the two calls can't be swapped.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到页面都重新取老师资料，登录后关注状态随之更新
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both keeps late replies from touching views after the page is gone.
        compositeDisposable.clear();
        listDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        listDisposable = new CompositeDisposable();
        // Falls back to 0 when the extra is missing.
        teacherId = getIntent().getIntExtra("teacher_id", 0);
        rows = new ArrayList<>();
        // Each row shows only its title; the id is read when the row is clicked.
        adapter = new BaseQuickAdapter<Row, BaseViewHolder>(R.layout.masterdetail_listitem, rows) {
            @Override
            protected void convert(BaseViewHolder helper, Row item) {
                helper.setText(R.id.masterdetail_listitem_title, item.title);
            }
        };
        sortBars_tv = new ArrayList<>();
        sortBars_line = new ArrayList<>();
        // 顺序即 LIVE、WORK、FUDAO、TIEZI
        sortBars_tv.add(masterdetail_live_tv);
        sortBars_tv.add(masterdetail_work_tv);
        sortBars_tv.add(masterdetail_fudao_tv);
        sortBars_tv.add(masterdetail_tiezi_tv);
        sortBars_line.add(masterdetail_live_line);
        sortBars_line.add(masterdetail_work_line);
        sortBars_line.add(masterdetail_fudao_line);
        sortBars_line.add(masterdetail_tiezi_line);
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; loadList's handlers lower it again when
                // the page comes back empty or fails, so the next attempt asks for the same page.
                page++;
                loadList();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 直播课打开课程详情，作品和辅导打开作业详情，帖子打开帖子详情
                if (sortord == LIVE) {
                    // position indexes rows directly; the LIVE tab passes the row id as live_id.
                    Intent intent = new Intent(context, MasterLiveDetailAty.class);
                    intent.putExtra("live_id", rows.get(position).id);
                    startActivity(intent);
                } else if (sortord == TIEZI) {
                    ValuableDetailAty.start((Activity) context, rows.get(position).id);
                } else {
                    // WORK and FUDAO both open WokDetailAty with the row id.
                    WokDetailAty.start((Activity) context, rows.get(position).id);
                }
            }
        });
        // Selecting LIVE here also starts the first list request.
        setEnable(LIVE);
    }

    @OnClick({R.id.masterdetail_cancle, R.id.masterdetail_share, R.id.masterdetail_attention_tv,
            R.id.masterdetail_live, R.id.masterdetail_work, R.id.masterdetail_fudao, R.id.masterdetail_tiezi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.masterdetail_cancle:
                finish();
                break;
            //分享
            case R.id.masterdetail_share:
                // Share needs the loaded profile for its title and intro, so it does nothing
                // before the first successful load.
                if (dataBeans != null) {
                    new AlertBottom((Activity) context).popupAlter(masterdetail_aty_group, String.format("http://share.streamhost.example/share/teacher-home.html?teacherId=%s", teacherId), String.format("%s的名师主页", dataBeans.getRealname()), dataBeans.getIntro());
                }
                break;
            //关注
            case R.id.masterdetail_attention_tv:
                // A user who isn't logged in goes to LoginAty; on return, onResume reloads the
                // profile and with it the follow state from the server.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                    return;
                }
                if (dataBeans != null) {
                    // 先改界面再请求，结果不处理；下次onResume按服务器状态重设
                    if (isAttention) {//取消关注
                        // The request's result isn't read; the button and isAttention change right
                        // away, whether or not the call succeeds.
                        HttpHelp.postAttention(context, "https://www.service.example/union/", compositeDisposable, teacherId, false);
                        isAttention = false;
                        masterdetail_attention_tv.setText("关注");
                        // Activated true goes with the unfollowed text, the same pairing filldata
                        // uses for attention 0.
                        masterdetail_attention_tv.setActivated(true);
                    } else {//关注
                        HttpHelp.postAttention(context, "https://www.service.example/union/", compositeDisposable, teacherId, true);
                        isAttention = true;
                        masterdetail_attention_tv.setText("已关注");
                        masterdetail_attention_tv.setActivated(false);
                    }
                }
                break;
            case R.id.masterdetail_live:
                // Tapping the tab already shown does nothing, so the page isn't reset or reloaded.
                if (sortord != LIVE) {
                    setEnable(LIVE);
                }
                break;
            case R.id.masterdetail_work:
                if (sortord != WORK) {
                    setEnable(WORK);
                }
                break;
            case R.id.masterdetail_fudao:
                if (sortord != FUDAO) {
                    setEnable(FUDAO);
                }
                break;
            case R.id.masterdetail_tiezi:
                if (sortord != TIEZI) {
                    setEnable(TIEZI);
                }
                break;
        }
    }

    /**
     * 老师资料
     */
    private void loadContent() {
        // Errors are ignored, so a failed load leaves the profile views and follow state as they
        // were.
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/")
                .create(IDetailMaster.class)
                .getMasterDetail(teacherId, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MasterDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MasterDetailModel value) {
                        if (value != null) {
                            filldata(value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void filldata(MasterDetailModel.DataBean data) {
        // A reply without data keeps the previous profile, including dataBeans.
        if (data == null) {
            return;
        }
        dataBeans = data;
        HttpHelp.glideLoadC(context, masterdetail_teacherimg, data.getPhoto(), R.mipmap.user_head_portrait);
        masterdetail_name_tv.setText(data.getRealname());
        masterdetail_intro_tv.setText(data.getIntro());
        SplitStringColorUtils.setImgLevel(masterdetail_usertype_img, data.getUserType());
        // 0 未关注，1 已关注，2 相互关注
        if (data.getAttention() == 0) {
            // Values outside 0 to 2 match no branch and leave the button and isAttention
            // unchanged; both 1 and 2 count as followed for the next tap.
            masterdetail_attention_tv.setText("关注");
            masterdetail_attention_tv.setActivated(true);
            isAttention = false;
        } else if (data.getAttention() == 1) {
            masterdetail_attention_tv.setText("已关注");
            masterdetail_attention_tv.setActivated(false);
            isAttention = true;
        } else if (data.getAttention() == 2) {
            masterdetail_attention_tv.setText("相互关注");
            masterdetail_attention_tv.setActivated(false);
            isAttention = true;
        }
    }

    /**
     * 当前标签的列表，第page页；四种返回都转成行（id、标题），空数据转成空列表
     */
    private void loadList() {
        // Each branch maps its own reply model into Rows of id and title, so the subscriber below
        // handles all four tabs the same way.
        Retrofit retrofit = HttpHelp.baseHttpRequest(context, "https://www.service.example/union/");
        Observable<List<Row>> observable;
        // LIVE reaches the default branch, as does any other sortord value.
        switch (sortord) {
            case WORK:
                // Works and tutoring take the item content as the title; posts and lives take the
                // item title.
                observable = retrofit.create(IMasterDetailWork.class).getMasterDetailWork(teacherId, page)
                        .map(new Function<MasterDetailWorkModel, List<Row>>() {
                            @Override
                            public List<Row> apply(MasterDetailWorkModel value) {
                                List<Row> list = new ArrayList<>();
                                // A reply without data or list maps to an empty list, which the
                                // subscriber treats as no more rows.
                                if (value.getData() != null && value.getData().getList() != null) {
                                    for (MasterDetailWorkModel.DataBean.ListBean bean : value.getData().getList()) {
                                        list.add(new Row(bean.getId(), bean.getContent()));
                                    }
                                }
                                return list;
                            }
                        });
                break;
            case FUDAO:
                observable = retrofit.create(IMasterDetailFudaoList.class).getMasterDetailFudao(HttpHelp.getUserId(context), teacherId, page)
                        .map(new Function<HomeWokListModel, List<Row>>() {
                            @Override
                            public List<Row> apply(HomeWokListModel value) {
                                List<Row> list = new ArrayList<>();
                                if (value.getData() != null && value.getData().getList() != null) {
                                    for (HomeWokListModel.DataBean.ListBean bean : value.getData().getList()) {
                                        list.add(new Row(bean.getId(), bean.getContent()));
                                    }
                                }
                                return list;
                            }
                        });
                break;
            case TIEZI:
                observable = retrofit.create(IMasterDetailTiezi.class).geMasterDetailTieZi(HttpHelp.getUserId(context), teacherId, page)
                        .map(new Function<HomeValuanleModel, List<Row>>() {
                            @Override
                            public List<Row> apply(HomeValuanleModel value) {
                                List<Row> list = new ArrayList<>();
                                // Posts sit one level deeper, under artcircleList, and every level
                                // is checked for null.
                                if (value.getData() != null && value.getData().getArtcircleList() != null
                                        && value.getData().getArtcircleList().getList() != null) {
                                    for (HomeValuanleModel.DataBean.ArtcircleList.ListBean bean : value.getData().getArtcircleList().getList()) {
                                        list.add(new Row(bean.getId(), bean.getTitle()));
                                    }
                                }
                                return list;
                            }
                        });
                break;
            default:
                observable = retrofit.create(IMasterDetailLive.class).getMasterDetailLive(HttpHelp.getUserId(context), teacherId, page)
                        .map(new Function<LivingListModel, List<Row>>() {
                            @Override
                            public List<Row> apply(LivingListModel value) {
                                List<Row> list = new ArrayList<>();
                                if (value.getData() != null && value.getData().getList() != null) {
                                    for (LivingListModel.DataBean.ListBean bean : value.getData().getList()) {
                                        list.add(new Row(bean.getId(), bean.getTitle()));
                                    }
                                }
                                return list;
                            }
                        });
                break;
        }
        // The request and the mapping run on an io thread, and the handlers below run on the main
        // thread, where the views change.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Row>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // List requests go into listDisposable, so setEnable can cancel them
                        // without cancelling profile or follow calls.
                        listDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Row> value) {
                        // An empty first page shows the empty view in place of the list.
                        if (page == 1 && value.isEmpty()) {
                            emptyList(recyclerview_empty, recyclerView);
                        } else if (value.isEmpty()) {
                            // 分页无数据，页码退回
                            page--;
                            // Stops further load-more calls for this tab until setEnable turns
                            // load more on again.
                            adapter.loadMoreEnd();
                        } else {
                            // New rows are appended after those already held, in the order the
                            // reply gives them.
                            rows.addAll(value);
                            adapter.notifyDataSetChanged();
                            // 总条数不足10条即最后一页
                            if (10 > rows.size()) {
                                // For example, a first page of 7 rows ends paging at once; with 10
                                // rows load more stays on, and a later empty page ends it through
                                // the branch above.
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            // Only a failed first page shows the fault view; its retry hides that
                            // view and reloads page 1, because page was never raised.
                            faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    faultDataFillList(recyclerview_fault, recyclerView);
                                    loadList();
                                }
                            });
                        }
                        if (page > 1) {
                            // A failed later page lowers page, so the next load-more asks for the
                            // same page again.
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 切换标签：样式、清空列表、从第一页重新加载
     */
    private void setEnable(int position) {
        // sortord is set first, because loadList below and the click handlers both read it.
        sortord = position;
        for (int i = 0; i < sortBars_tv.size(); i++) {
            // Every tab gets the enabled_true style and a hidden line, then the chosen tab gets
            // the enabled_false style and a visible line.
            sortBars_tv.get(i).setTextAppearance(context, R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        sortBars_tv.get(position).setTextAppearance(context, R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(position).setVisibility(View.VISIBLE);
        // 取消上一个标签未完成的请求，免得旧数据进到新标签的列表
        listDisposable.clear();
        // rows is cleared in place, and setNewData receives the same instance, so the adapter
        // keeps sharing it.
        rows.clear();
        adapter.setNewData(rows);
        // Load more is turned back on because an earlier tab may have ended it with loadMoreEnd.
        adapter.setEnableLoadMore(true);
        // page goes back to 1 before loadList, so the empty and fault checks treat the reply as a
        // first page.
        page = 1;
        // Both the empty view and the fault view are hidden, so state left by the previous tab
        // doesn't show.
        datafillList(recyclerview_empty, recyclerView);
        faultDataFillList(recyclerview_fault, recyclerView);
        loadList();
    }

    /**
     * 列表的一行：id 和显示的标题
     */
    private static class Row {
        /**
         * Both fields are final; a Row never changes after a list reply creates it.
         */
        private final int id;
        private final String title;

        Row(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
