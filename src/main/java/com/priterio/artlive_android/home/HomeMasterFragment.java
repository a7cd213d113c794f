/*
 * Shows a home screen of ads, live sessions, live courses, recommended users and student works,
 * all filled from one network response. onCreateView injects the views, builds the lists and
 * adapters in init, wires them to the views in initView, then starts loadContent with the refresh
 * spinner on. A pull-to-refresh runs flashLoad, which empties the section lists and loads again.
 * The lists are shared by loadContent, the adapters and the click handlers, so a clicked position
 * indexes the data the adapter shows. Each request's Disposable joins one CompositeDisposable,
 * which onDestroy clears.
 */
package com.priterio.artlive_android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baoyz.widget.PullRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyGridView;
import com.priterio.artlive_android.customview.MyListView;
import com.priterio.artlive_android.customview.MyScrollView;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.IHomeMaster;
import com.priterio.artlive_android.globainterface.IPraise;
import com.priterio.artlive_android.globainterface.IPraiseCancle;
import com.priterio.artlive_android.home.adapter.HomeMasterLiveGridViewAdapter;
import com.priterio.artlive_android.home.adapter.HomeMasterLiveListViewAdapter;
import com.priterio.artlive_android.home.adapter.HomeMasterWorkListViewAdapter;
import com.priterio.artlive_android.home.adapter.HomeRecommendMasterAdapter;
import com.priterio.artlive_android.list_ui.LivingListAty;
import com.priterio.artlive_android.list_ui.MasterListAty;
import com.priterio.artlive_android.livestreaming.LookLiveStreamlingAty;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.HomeMasterModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.search.SearchAty;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.CustomDrawable;
import com.priterio.artlive_android.utils.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the banner's item filler and its click delegate, so the banner needs no separate
 * adapter object. Its model type is the ad bean from the home response.
 */
public class HomeMasterFragment extends Fragment implements BGABanner.Delegate<ImageView, HomeMasterModel.DataBean.SystemAdsBean>, BGABanner.Adapter<ImageView, HomeMasterModel.DataBean.SystemAdsBean> {
    //--广告
    @ViewInject(R.id.home_master_adv_viewpager)
    private BGABanner advViewpager;
    //--直播
    @ViewInject(R.id.home_master_live_listview)
    private MyListView home_master_live_listview;
    @ViewInject(R.id.home_master_live_gridview)
    private MyGridView home_master_live_gridview;
    //--导师
    @ViewInject(R.id.homne_master_recommend_recyclerview)
    private RecyclerView masterRecycleview;
    //--作品
    @ViewInject(R.id.home_master_work_listview)
    private MyListView home_master_work_listview;
    //--整个布局
    @ViewInject(R.id.home_master_fragment_scrollview)
    private MyScrollView home_master_fragment_scrollview;
    //--下拉刷新
    @ViewInject(R.id.home_master_fragment_swipe)
    private PullRefreshLayout swipeRefreshLayout;
    //--消息
    @ViewInject(R.id.home_master_fragment_message_newimg)
    private ImageView home_master_fragment_message_newimg;
    //--label栏
    @ViewInject(R.id.home_master_fragment_group)
    private LinearLayout home_master_fragment_group;
    /**
     * Set from getActivity in init. Requests, adapters and intents all use it, and the static
     * start helpers cast it to Activity, so it must be the host activity.
     */
    private Context context;
    /**
     * Holds the subscription of every request made here. It is created in init, before loadContent
     * first subscribes.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Backing lists for the four sections. loadContent and flashLoad change them in place and then
     * notify the adapter built on each, and the click listeners read them by position.
     */
    private List<HomeMasterModel.DataBean.LivesBean> livesbean;
    private List<HomeMasterModel.DataBean.UsersBean> usersbean;
    private List<HomeMasterModel.DataBean.LiveCoursesBean> liveCoursesBeen;
    private List<HomeMasterModel.DataBean.HomewoksBean> homewoksBeen;
    /**
     * Banner data. It is filled only by a response that finds it empty, and flashLoad never clears
     * it.
     */
    private List<HomeMasterModel.DataBean.SystemAdsBean> systemAds;
    private HomeMasterLiveListViewAdapter liveAdapter;
    private HomeMasterLiveGridViewAdapter liveCoursesAdapter;
    private HomeRecommendMasterAdapter usersAdapter;
    private HomeMasterWorkListViewAdapter homewoksAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.home_master_fragment, null);
        // Binds the ViewInject fields and registers the OnClick method. This must come before
        // initView, which uses those fields.
        ViewUtils.inject(this, view);
        // init must run before initView, because initView hands the adapters made here to the
        // views.
        init();
        initView();
        // Shows the spinner for the first load. onNext or onError turns it off.
        swipeRefreshLayout.setRefreshing(true);
        loadContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the unread flag each time the screen returns, since another screen may change
        // it in the meantime.
        checkMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any request still running so its callbacks don't reach this fragment's views
        // after it is destroyed.
        compositeDisposable.clear();
    }

    /**
     * Runs on pull-to-refresh. It scrolls to the top, empties the four section lists so the old
     * items disappear at once, then reloads. Ads are left as they are.
     */
    public void flashLoad() {
        // Posted to the view's message queue, so the scroll runs after the current work on the
        // main thread.
        home_master_fragment_scrollview.post(new Runnable() {
            @Override
            public void run() {
                home_master_fragment_scrollview.scrollTo(0, 0);
            }
        });
        // The null checks cover a call made before init has built the lists and adapters.
        if (livesbean != null && liveAdapter != null) {
            livesbean.clear();
            liveAdapter.notifyDataSetChanged();
        }
        if (usersbean != null && usersAdapter != null) {
            usersbean.clear();
            usersAdapter.notifyDataSetChanged();
        }

        if (liveCoursesBeen != null && liveCoursesAdapter != null) {
            liveCoursesBeen.clear();
            liveCoursesAdapter.notifyDataSetChanged();
        }

        if (homewoksBeen != null && homewoksAdapter != null) {
            homewoksBeen.clear();
            homewoksAdapter.notifyDataSetChanged();
        }
        loadContent();
    }

    public void checkMessage() {
        // Reads the flag xyxy_newmessage from a private preferences file. Only the exact string Y
        // shows the badge. A missing key defaults to N, which hides it.
        if (TextUtils.equals("Y", context.getApplicationContext().getSharedPreferences("xyxy_cookiesp", Activity.MODE_PRIVATE).getString("xyxy_newmessage", "N"))) {
            home_master_fragment_message_newimg.setVisibility(View.VISIBLE);
        } else {
            home_master_fragment_message_newimg.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches every home section in one call for the current user id. The network work runs on the
     * io scheduler and the result arrives on the main thread, where onNext may touch views.
     */
    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IHomeMaster.class)
                .gethomemasterdata(HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeMasterModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy cancel the request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HomeMasterModel value) {
                        // Stops the spinner on any response, including one with no data.
                        swipeRefreshLayout.setRefreshing(false);
                        if (value != null && value.getData() != null) {
                            // Ads load only while systemAds is empty. A first response with 3 ads
                            // fills it to size 3, and later refreshes skip this block. If the
                            // first response has none, loadAds binds an empty list and the next
                            // response tries again.
                            if (systemAds.size() <= 0) {
                                if (value.getData() != null && value.getData().getSystemAds() != null) {
                                    systemAds.addAll(value.getData().getSystemAds());
                                }
                                loadAds();
                            }
                            // Each section is replaced only when the response has a non-empty list
                            // for it. After flashLoad has emptied a list, an empty or missing
                            // section leaves it empty.
                            if (value.getData().getLives() != null && value.getData().getLives().size() > 0) {
                                livesbean.clear();
                                livesbean.addAll(value.getData().getLives());
                                liveAdapter.notifyDataSetChanged();
                            }
                            if (value.getData().getUsers() != null && value.getData().getUsers().size() > 0) {
                                usersbean.clear();
                                usersbean.addAll(value.getData().getUsers());
                                usersAdapter.notifyDataSetChanged();
                            }
                            if (value.getData().getLiveCourses() != null && value.getData().getLiveCourses().size() > 0) {
                                liveCoursesBeen.clear();
                                liveCoursesBeen.addAll(value.getData().getLiveCourses());
                                liveCoursesAdapter.notifyDataSetChanged();
                            }
                            if (value.getData().getHomewoks() != null && value.getData().getHomewoks().size() > 0) {
                                homewoksBeen.clear();
                                homewoksBeen.addAll(value.getData().getHomewoks());
                                homewoksAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the spinner. The lists keep whatever they held, which
                        // after flashLoad is nothing.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Creates the shared lists and the adapters bound to them. It must run before initView and
     * loadContent, which both use them.
     */
    private void init() {
        context = getActivity();
        compositeDisposable = new CompositeDisposable();
        livesbean = new ArrayList<>();
        usersbean = new ArrayList<>();
        liveCoursesBeen = new ArrayList<>();
        homewoksBeen = new ArrayList<>();
        systemAds = new ArrayList<>();
        liveAdapter = new HomeMasterLiveListViewAdapter(context, livesbean);
        usersAdapter = new HomeRecommendMasterAdapter(usersbean);
        liveCoursesAdapter = new HomeMasterLiveGridViewAdapter(context, liveCoursesBeen);
        homewoksAdapter = new HomeMasterWorkListViewAdapter(context, homewoksBeen);
    }

    private void initView() {
        advViewpager.setDelegate(this);
        // The horizontal orientation lays the recommended users out in one row that scrolls
        // sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        masterRecycleview.setLayoutManager(linearLayoutManager);
        masterRecycleview.setAdapter(usersAdapter);
        home_master_live_listview.setAdapter(liveAdapter);
        home_master_live_gridview.setAdapter(liveCoursesAdapter);
        home_master_work_listview.setAdapter(homewoksAdapter);
        CustomDrawable cd = new CustomDrawable(context, swipeRefreshLayout);
        swipeRefreshLayout.setRefreshDrawable(cd);
        swipeRefreshLayout.setColorSchemeColors(R.color.blue_arlt, R.color.blue_arlt, R.color.blue_arlt, R.color.blue_arlt);
        // A pull gesture runs flashLoad, which clears the sections and requests them again.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                flashLoad();
            }
        });

        home_master_live_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The emptiness check skips clicks while the list is empty, for example just after
                // flashLoad. The position is taken as an index into the same list the grid adapter
                // shows.
                if (!liveCoursesBeen.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(context, MasterLiveDetailAty.class);
                    intent.putExtra("live_id", liveCoursesBeen.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        home_master_live_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Watching requires login, so a logged-out tap only opens the login screen.
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    if (!livesbean.isEmpty()) {
                        // An isSubscribe of 0 shows an error dialog instead of the stream. Any
                        // other value opens the stream with the live id, the owner's user id and
                        // the title.
                        if (livesbean.get(position).getIsSubscribe() == 0) {
                            DialogUtil.show_error_Dialog("课程已开始", "如需观看请等待课程结束购买观看。", getActivity());
                        } else {
                            LookLiveStreamlingAty.start(((Activity) context), livesbean.get(position).getId(), livesbean.get(position).getUserId(), livesbean.get(position).getTitle());
                        }
                    }
                }

            }
        });


        usersAdapter.setmOnItemClickListener(new HomeRecommendMasterAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!usersbean.isEmpty()) {
                    // The Activity cast relies on context being the host activity set in init.
                    MasterDetailAty.start(((Activity) context), usersbean.get(position).getId());
                }
            }
        });

        home_master_work_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!homewoksBeen.isEmpty()) {
                    WokDetailAty.start(((Activity) context), homewoksBeen.get(position).getId());
                }
            }
        });

        // Only the praise callback acts. The share, reply and reward callbacks are empty.
        homewoksAdapter.setOnItemShareClick(new HomeMasterWorkListViewAdapter.OnItemShareClick() {
            @Override
            public void onItemShareClick(int position) {

            }

            @Override
            public void onReplyClick(int position) {

            }

            @Override
            public void onPraiseClick(int position) {
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    if (!homewoksBeen.isEmpty()) {
                        // The local flag flips right after the request is sent, not when it
                        // answers, so the next tap sends the opposite call. For example, 0 sends
                        // praise and sets 1, and a second tap sends a cancel and sets 0. The
                        // work's student id goes as the owner and its id as the item.
                        int isPraise = homewoksBeen.get(position).getIsPraise();
                        if (isPraise == 0) {
                            praise(homewoksBeen.get(position).getStudentId(), homewoksBeen.get(position).getId(), "学生作业");
                            homewoksBeen.get(position).setIsPraise(1);
                        } else {
                            praiseCancle(homewoksBeen.get(position).getStudentId(), homewoksBeen.get(position).getId(), "学生作业");
                            homewoksBeen.get(position).setIsPraise(0);
                        }
                    }
                }

            }

            @Override
            public void onRewardClick(int position) {

            }
        });

    }


    /**
     * One handler serves the header buttons and section links. Several ids share a case, so the
     * work-more link and the work group both switch to the work tab.
     */
    @OnClick({R.id.home_master_fragment_workmore, R.id.homne_master_recommend_more, R.id.home_master_live_more,
            R.id.home_master_fragment_message, R.id.home_master_work_group, R.id.home_master_learn_group, R.id.home_master_look_group, R.id.home_master_chat_group,
            R.id.home_master_find_group, R.id.home_master_search_btn, R.id.home_master_fragment_chatvaluable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_master_fragment_message:
                if (!HttpHelp.isLogin(context)) {
                    startActivity(new Intent(context, LoginAty.class));
                } else {
                    startActivity(new Intent(context, MessageListAty.class));
                }
                break;
            case R.id.home_master_search_btn:
                startActivity(new Intent(context, SearchAty.class));
                break;
            case R.id.home_master_fragment_workmore:
            // The tab cases cast the host to HomeFragmentAty, so this fragment must be hosted by
            // that activity.
            case R.id.home_master_work_group:
                ((HomeFragmentAty) getActivity()).setEnable(HomeFragmentAty.WORK_TAB);
                break;
            case R.id.home_master_learn_group:
                ((HomeFragmentAty) getActivity()).setEnable(HomeFragmentAty.NOTICE_TAB);
                break;
            case R.id.home_master_live_more:
            case R.id.home_master_look_group:
                startActivity(new Intent(context, LivingListAty.class));
                break;
            case R.id.home_master_chat_group:
            case R.id.home_master_fragment_chatvaluable:
                ((HomeFragmentAty) getActivity()).setEnable(HomeFragmentAty.VALUABLE_TAB);
                break;
            case R.id.home_master_find_group:
            case R.id.homne_master_recommend_more:
                startActivity(new Intent(context, MasterListAty.class));
                break;
        }
    }

    /**
     * Registers this fragment as the banner adapter and passes the ads with an empty list of tips.
     */
    private void loadAds() {
        if (systemAds != null) {
            advViewpager.setAdapter(this);
            advViewpager.setData(systemAds, new ArrayList<String>());
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, HomeMasterModel.DataBean.SystemAdsBean model, int position) {
        // Loads each ad's mobile image into its banner view through HttpHelp.glideLoad, passing a
        // mipmap as the placeholder.
        HttpHelp.glideLoad(context, itemView, model.getMobileImgUrl(), R.mipmap.home_master_viewpagr_normal);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, HomeMasterModel.DataBean.SystemAdsBean model, int position) {
        // The urlType picks the target screen and mobileUrl carries its id, and both are parsed as
        // decimal integers, which parseInt requires. For example, urlType 3 with mobileUrl 42
        // opens the notice screen with notice_id 42. Type 6 treats mobileUrl as a URI instead, and
        // any other type does nothing.
        if (model != null) {
            Intent intentLive, intentNotice;
            switch (Integer.parseInt(model.getUrlType())) {
                case 1:
                    WokDetailAty.start((Activity) context, Integer.parseInt(model.getMobileUrl()));
                    break;
                case 2:
                    ValuableDetailAty.start((Activity) context, Integer.parseInt(model.getMobileUrl()));
                    break;
                case 3:
                    intentNotice = new Intent(context, NoticeDetailAty.class);
                    intentNotice.putExtra("notice_id", Integer.parseInt(model.getMobileUrl()));
                    startActivity(intentNotice);
                    break;
                case 4:
                    intentLive = new Intent(context, MasterLiveDetailAty.class);
                    intentLive.putExtra("live_id", Integer.parseInt(model.getMobileUrl()));
                    startActivity(intentLive);
                    break;
                case 5:
                    MasterDetailAty.start((Activity) context, Integer.parseInt(model.getMobileUrl()));
                    break;
                case 6:
                    Intent intent = new Intent();
                    // The system picks the app that handles the URI.
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(model.getMobileUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Sends a praise for an item by its owner's id, the item id, the current user id and a type
     * label. The response and any error are ignored, and the Disposable joins the shared set so
     * onDestroy can cancel it.
     */
    private void praise(int userid, int itemid, String type) {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IPraise.class)
                .postPraise(userid, itemid, HttpHelp.getUserId(context), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirrors praise for removal. The result is ignored as well.
     */
    private void praiseCancle(int userid, int itemid, String type) {
        // Uses the same request chain as praise with the cancel endpoint, and its Disposable also
        // joins the shared set.
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IPraiseCancle.class)
                .postPraiseCancle(userid, itemid, HttpHelp.getUserId(context), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
