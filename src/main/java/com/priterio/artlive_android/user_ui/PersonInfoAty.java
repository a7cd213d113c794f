/*
 * Shows another student's profile header and, below it, one RecyclerView that switches between
 * that student's works and posts. loadPerson fills in the header and the follow label once.
 * setEnable resets both lists, binds the chosen adapter, and starts paging from page 1 through
 * loadContent. Each page response goes through fillList, which appends rows and decides whether
 * more pages may follow, and failures go through ListObserver. The page counter and listDisposable
 * belong to whichever list is shown, which is why a tab switch cancels the pending list request
 * first.
 */
package com.priterio.artlive_android.user_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.IPersonDetail;
import com.priterio.artlive_android.globainterface.IPersonInfoWok;
import com.priterio.artlive_android.globainterface.IPersonValuable;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.model.PersonDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_list.adapter.WokListAdapter;
import com.priterio.artlive_android.user_ui.adapter.PersonValuableListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生个人主页：资料、关注，作品和帖子两个列表
 */
public class PersonInfoAty extends BasicActivity {
    @ViewInject(R.id.person_info_aty_userimg)
    private RoundedImageView person_info_aty_userimg;
    @ViewInject(R.id.person_info_aty_name)
    private TextView person_info_aty_name;
    @ViewInject(R.id.person_info_aty_intro)
    private TextView person_info_aty_intro;
    @ViewInject(R.id.person_info_aty_attention)
    private TextView person_info_aty_attention;
    @ViewInject(R.id.person_info_aty_wok_tv)
    private TextView person_info_aty_wok_tv;
    @ViewInject(R.id.person_info_aty_valuable_tv)
    private TextView person_info_aty_valuable_tv;
    @ViewInject(R.id.person_info_aty_empty)
    private RelativeLayout recyclerview_empty;
    @ViewInject(R.id.person_info_aty_fault)
    private RelativeLayout recyclerview_fault;
    @ViewInject(R.id.person_info_aty_fault_btn)
    private Button fault_btn;
    @ViewInject(R.id.person_info_aty_recyclerview)
    private RecyclerView recyclerView;

    /**
     * These are the values stored in sortord. Its starting value of -1 matches neither, so before
     * the first setEnable no tab counts as selected.
     */
    private static final int WOK = 0;
    private static final int VALUABLE = 1;
    private Context context;
    private CompositeDisposable compositeDisposable;
    //列表请求，切换列表时取消
    private CompositeDisposable listDisposable;
    /**
     * Defaults to 0 when the intent has no "student_id".
     */
    private int studentId;
    /**
     * Stays null until loadPerson succeeds. Until then the follow label does nothing for a
     * logged-in viewer.
     */
    private PersonDetailModel.DataBean personBean;
    private int sortord = -1;//当前列表：作品或帖子
    /**
     * The page number starts at 1 for the list being shown. It is raised before a load-more
     * request and lowered again when that page is empty or fails.
     */
    private int page = 1;
    /**
     * The adapters are built over these exact list objects, so the lists are cleared and appended
     * in place and never replaced.
     */
    private List<HomeWokListModel.DataBean.ListBean> wokList;
    private List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> valuableList;
    private WokListAdapter wokAdapter;
    private PersonValuableListAdapter valuableAdapter;

    public static void start(Activity activity, int studentId) {
        Intent intent = new Intent(activity, PersonInfoAty.class);
        intent.putExtra("student_id", studentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        context = this;
        compositeDisposable = new CompositeDisposable();
        listDisposable = new CompositeDisposable();
        studentId = getIntent().getIntExtra("student_id", 0);
        wokList = new ArrayList<>();
        valuableList = new ArrayList<>();
        wokAdapter = new WokListAdapter(context, R.layout.wok_listitem, wokList);
        valuableAdapter = new PersonValuableListAdapter(R.layout.person_valuable_listitem, valuableList);
        wokAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes wokList directly, which is the list this adapter shows.
                WokDetailAty.start((Activity) context, wokList.get(position).getId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts on the works tab, and this call also requests the first page.
        setEnable(WOK);
        loadPerson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        listDisposable.clear();
    }

    @OnClick({R.id.person_info_aty_cancle, R.id.person_info_aty_attention, R.id.person_info_aty_wok_tv, R.id.person_info_aty_valuable_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_info_aty_cancle:
                finish();
                break;
            case R.id.person_info_aty_attention:
                // A viewer who is not logged in is sent to LoginAty instead of following.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else if (personBean != null) {
                    attention();
                }
                break;
            case R.id.person_info_aty_wok_tv:
                // Tapping the tab already shown is ignored, so the pages loaded so far are kept
                // and nothing is reloaded.
                if (sortord != WOK) {
                    setEnable(WOK);
                }
                break;
            case R.id.person_info_aty_valuable_tv:
                if (sortord != VALUABLE) {
                    setEnable(VALUABLE);
                }
                break;
        }
    }

    private void loadPerson() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IPersonDetail.class)
                .getPersonDetail(studentId, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PersonDetailModel value) {
                        // A response without data leaves the header blank and personBean null.
                        // onError leaves the header untouched as well.
                        if (value != null && value.getData() != null) {
                            personBean = value.getData();
                            HttpHelp.glideLoadC(context, person_info_aty_userimg, personBean.getPhoto(), R.mipmap.user_head_portrait);
                            person_info_aty_name.setText(personBean.getNickname());
                            person_info_aty_intro.setText(personBean.getIntro());
                            setAttention();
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

    private void setAttention() {
        // 1 means followed, and any other value shows the unfollowed state.
        person_info_aty_attention.setActivated(personBean.getIsAttention() == 1);
        person_info_aty_attention.setText(personBean.getIsAttention() == 1 ? "已关注" : "关注");
    }

    /**
     * 关注和取消关注：标签立即切换，不看返回结果
     */
    private void attention() {
        boolean attended = personBean.getIsAttention() == 1;
        personBean.setIsAttention(attended ? 0 : 1);
        setAttention();
        // The request goes into compositeDisposable, so switching tabs does not cancel it. The
        // last argument is true when following and false when unfollowing.
        HttpHelp.postAttention(context, "https://www.service.example/union/", compositeDisposable, studentId, !attended);
    }

    private void setEnable(int postion) {
        // sortord must be set first, because getAdapter and loadContent choose their branch from
        // it.
        sortord = postion;
        // The tab being selected gets the enabled_false style and the other tab gets the
        // enabled_true style.
        person_info_aty_wok_tv.setTextAppearance(context, postion == WOK ? R.style.home_work_sorbar_enabled_false_style : R.style.home_work_sorbar_enabled_true_style);
        person_info_aty_valuable_tv.setTextAppearance(context, postion == VALUABLE ? R.style.home_work_sorbar_enabled_false_style : R.style.home_work_sorbar_enabled_true_style);
        // Cancels any pending page of the previous tab, so its response cannot be appended to the
        // list now shown.
        listDisposable.clear();
        wokList.clear();
        // Both lists are emptied, so returning to a tab always reloads it from page 1.
        valuableList.clear();
        BaseQuickAdapter adapter = getAdapter();
        // Binding attaches this adapter to recyclerView in place of the other tab's adapter.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. fillList or onError lower it again when
                // that page brings nothing.
                page++;
                loadContent();
            }
        }, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.notifyDataSetChanged();
        // Reset after the listener is set but before loadContent, so each tab's first request is
        // for page 1.
        page = 1;
        datafillList(recyclerview_empty, recyclerView);
        faultDataFillList(recyclerview_fault, recyclerView);
        loadContent();
    }

    private BaseQuickAdapter getAdapter() {
        // Any sortord other than WOK, including the initial -1, returns the posts adapter.
        return sortord == WOK ? wokAdapter : valuableAdapter;
    }

    private void loadContent() {
        if (sortord == WOK) {
            // Both requests send the viewer's id, the profile's studentId and the current page.
            HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IPersonInfoWok.class)
                    .getWokList(HttpHelp.getUserId(context), studentId, page)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ListObserver<HomeWokListModel>() {
                        @Override
                        public void onNext(HomeWokListModel value) {
                            // A missing data block becomes null, which fillList treats as an empty
                            // page.
                            fillList(wokList, value == null || value.getData() == null ? null : value.getData().getList());
                        }
                    });
        } else {
            HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IPersonValuable.class)
                    .getValualbeList(HttpHelp.getUserId(context), studentId, page)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ListObserver<HomeValuanleModel>() {
                        @Override
                        public void onNext(HomeValuanleModel value) {
                            fillList(valuableList, value == null || value.getData() == null || value.getData().getArtcircleList() == null
                                    ? null : value.getData().getArtcircleList().getList());
                        }
                    });
        }
    }

    /**
     * 第一页无数据显示空页面；之后的页无数据则页码-1；累计不足10条说明是最后一页
     */
    private <T> void fillList(List<T> datalist, List<T> value) {
        // For example, page 1 with 7 rows ends loading because 7 < 10, while page 1 with 10 rows
        // allows page 2. If page 2 then comes back empty, page drops back to 1 and loading ends.
        if (page == 1 && (value == null || value.isEmpty())) {
            emptyList(recyclerview_empty, recyclerView);
        } else if (value == null || value.isEmpty()) {
            page--;
            getAdapter().loadMoreEnd();
        } else {
            datalist.addAll(value);
            getAdapter().notifyDataSetChanged();
            if (10 > datalist.size()) {
                getAdapter().loadMoreEnd();
            } else {
                getAdapter().loadMoreComplete();
            }
        }
    }

    /**
     * 两个列表共用的订阅、失败处理
     */
    private abstract class ListObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
            // Added to listDisposable, so setEnable and onDestroy can cancel it.
            listDisposable.add(d);
        }

        @Override
        public void onError(Throwable e) {
            // A failed first page shows the fault view with a retry. A failed later page only
            // rolls the page number back.
            if (page == 1) {
                faultList(recyclerview_fault, fault_btn, recyclerView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry hides the fault view and requests page 1 again, since page was
                        // never changed.
                        faultDataFillList(recyclerview_fault, recyclerView);
                        loadContent();
                    }
                });
            } else {
                page--;
            }
        }

        @Override
        public void onComplete() {

        }
    }
}
