/*
 * Shows a paged feed of posts under an ad banner and a horizontal row of sort and category
 * entries, all fetched through service interfaces built by HttpHelp and RxJava, with requests on
 * the io scheduler and replies on the main thread. loadContent makes the first request, which also
 * fills the banner and builds the category row. Later pages, pull-to-refresh, filter choices and
 * Load go through loadPageContent, which shares the page counter, sortType and contentType.
 * homevaluableBeen is the one list the feed adapter reads, so every path changes it in place and
 * then notifies the adapter. pull_up_load_state blocks load-more while a request is in flight, and
 * resetState releases it after a reply or an error.
 */
package com.priterio.artlive_android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baoyz.widget.PullRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicFragment;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.LoadMoreListView;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.detail.MasterLiveDetailAty;
import com.priterio.artlive_android.detail.NoticeDetailAty;
import com.priterio.artlive_android.detail.ValuableDetailAty;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.ICancleFavorite;
import com.priterio.artlive_android.globainterface.IFavorite;
import com.priterio.artlive_android.globainterface.IHomeValuable;
import com.priterio.artlive_android.globainterface.IHomeValuablePage;
import com.priterio.artlive_android.globainterface.IPraise;
import com.priterio.artlive_android.globainterface.IPraiseCancle;
import com.priterio.artlive_android.home.adapter.HomeValuableListViewAdapter;
import com.priterio.artlive_android.home.adapter.RecyclerValuableSingleSortAdapter;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.HomeValuanleModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.publish.PublishRedactValuableDetail;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.CustomDrawable;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the banner's delegate and its adapter: fillBannerItem draws each ad image and
 * onBannerItemClick routes a tap. The banner is only given this adapter once a reply carries at
 * least one ad.
 */
public class HomeValuableFragment extends BasicFragment implements BGABanner.Delegate<ImageView, HomeValuanleModel.DataBean.SystemAdsBean>, BGABanner.Adapter<ImageView, HomeValuanleModel.DataBean.SystemAdsBean> {

    private Context context;
    @ViewInject(R.id.home_valuable_fragment_swipe)
    private PullRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.home_valuable_fragment_appbar)
    private AppBarLayout home_valuable_fragment_appbar;
    @ViewInject(R.id.home_valuable_adv_viewpager)
    private BGABanner advViewpager;
    @ViewInject(R.id.homne_valuable_sort_recyclerview)
    private RecyclerView homne_valuable_sort_recyclerview;
    @ViewInject(R.id.home_valuable_fragment_nestscroll)
    private NestedScrollView home_valuable_fragment_nestscroll;
    @ViewInject(R.id.home_valuable_fragment_listview)
    private LoadMoreListView home_valuable_fragment_listview;
    @ViewInject(R.id.home_valuable_fragment_listview_load_more)
    private FrameLayout home_valuable_fragment_listview_load_more;
    @ViewInject(R.id.home_valuable_fragment_listview_empty)
    private RelativeLayout listview_empty;
    @ViewInject(R.id.home_valuable_fragment_listview_fault)
    private RelativeLayout listview_fault;
    @ViewInject(R.id.home_valuable_fragment_listview_fault_btn)
    private Button fault_btn;
    @ViewInject(R.id.home_valuable_fragment_layout)
    private LinearLayout home_valuable_fragment_layout;
    @ViewInject(R.id.home_valuable_fragment_message_newimg)
    private ImageView home_valuable_fragment_message_newimg;

    private HomeValuableListViewAdapter adapter;
    /**
     * This list instance is shared with the feed adapter from init onward, so it is only cleared
     * and appended, never replaced. The click handlers use a row position directly as an index
     * into it.
     */
    private List<HomeValuanleModel.DataBean.ArtcircleList.ListBean> homevaluableBeen;
    /**
     * After the first successful loadContent this holds the three built-in sort entries followed
     * by the server categories. While it is empty the row has not been built yet, and that is the
     * test pull-to-refresh uses to fall back to flashLoad.
     */
    private List<HomeValuanleModel.DataBean.ArtcircleCategoriesBean> contentSortList;
    private RecyclerValuableSingleSortAdapter sortAdapter;
    /**
     * Category filter sent with each feed request; the empty string means no category. sortFlash
     * sets it and flashLoad resets it.
     */
    private String contentType = "";
    /**
     * Sort code sent with each feed request: 0, 1 or 2 from a built-in entry, or -1 for a category
     * filter. It starts at 0 and flashLoad resets it to 0.
     */
    private int sortType = 0;
    /**
     * Each built-in entry pairs one of these ids with its label; sortFlash matches on the label
     * and sends the id as sortType.
     */
    private static final int LISTEN = 1;
    private static final String LISTEN_STR = "赞数最多";
    private static final int CAPACITY = 0;
    private static final String CAPACITY_STR ="智能筛选";
    private static final int COMMENT = 2;
    private static final String COMMENT_STR ="最新评论";
    private static final int NORMAL = -1;
    /**
     * Holds the feed requests from loadContent and loadPageContent. Clearing it disposes them, so
     * a late reply cannot write into a list that has just been reset.
     */
    private CompositeDisposable compositeDisposable;
    // Praise and favorite requests: only onDestroy cancels them, not refresh or a filter change.
    private CompositeDisposable praiseCompositeDisposable;
    /**
     * Values of pull_up_load_state; only LOADING blocks loadMore.
     */
    private static final int LOADED = 1;
    private static final int LOADING = 2;
    //加载更多时的状态（首次整页加载时即为LOADING）
    private int pull_up_load_state = LOADING;
    //页码
    private int page = 1;
    /**
     * Set by pull-to-refresh and Load, so the old items stay on screen while page 1 is fetched
     * again. loadPageContent clears the list and resets this flag on the first non-empty reply.
     */
    private boolean isClear = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_home_valuable_fragment,null);
        // Every @ViewInject field stays null until this call, and initView and upLoad both use
        // those views, so injection has to come first.
        ViewUtils.inject(this,view);
        // init creates the lists and adapters that initView then attaches, so the two must run in
        // this order.
        init();
        initView();
        //上拉加载
        upLoad();
        // First request: page 1, empty contentType, sortType 0. pull_up_load_state is still
        // LOADING, so load-more stays blocked until this reply arrives.
        loadContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //检测新消息
        checkMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing both containers stops pending replies from touching the views or lists of a
        // destroyed fragment.
        compositeDisposable.clear();
        praiseCompositeDisposable.clear();
    }

    /**
     * context is the host activity; it is later cast to Activity for the detail screens' start
     * methods.
     */
    private void init(){
        context = getActivity();
        homevaluableBeen = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        praiseCompositeDisposable = new CompositeDisposable();
        // Both adapters get the list instances created here, which is why those lists must never
        // be reassigned.
        adapter = new HomeValuableListViewAdapter(context,homevaluableBeen);
        contentSortList = new ArrayList<>();
        sortAdapter = new RecyclerValuableSingleSortAdapter(contentSortList);
    }

    /**
     * Attaches the adapters and listeners to the injected views; it relies on init having run
     * first.
     */
    private void initView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager .setOrientation(LinearLayoutManager.HORIZONTAL);
        homne_valuable_sort_recyclerview.setLayoutManager(linearLayoutManager);
        homne_valuable_sort_recyclerview.setAdapter(sortAdapter);

        home_valuable_fragment_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // A fully expanded app bar reports offset 0 and any collapse gives a negative
                // offset, so pull-to-refresh works only while the header is fully open. For
                // example, an offset of -40 disables it.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        CustomDrawable cd = new CustomDrawable(context,swipeRefreshLayout);
        swipeRefreshLayout.setRefreshDrawable(cd);
        swipeRefreshLayout.setColorSchemeColors(R.color.blue_arlt,R.color.blue_arlt,R.color.blue_arlt,R.color.blue_arlt);
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty category row means no first load has succeeded yet, so a full reload
                // through loadContent is needed to get the banner and categories as well.
                if (contentSortList.isEmpty()){
                    flashLoad();
                }else{
                    // This branch keeps the current sortType and contentType and reloads only page
                    // 1 of the feed, with the same steps as Load.
                    isClear = true;
                    // Clearing the container cancels every pending page request, so a stale page
                    // reply cannot append to the list. Praise and favorite calls are kept apart.
                    compositeDisposable.clear();
                    // The load state is set back to LOADING before the new page-1 request goes
                    // out, so loadMore cannot send a second request while this one is pending.
                    home_valuable_fragment_listview.onLoadComplete();
                    pull_up_load_state = LOADING;
                    page = 1;
                    datafillList(listview_empty,home_valuable_fragment_listview);
                    faultDataFillList(listview_fault,home_valuable_fragment_listview);
                    loadPageContent();
                }
            }
        });

        // Tapping an entry reloads the feed for it; position is the entry's index in
        // contentSortList.
        sortAdapter.setListener(new RecyclerValuableSingleSortAdapter.RecyclerValuableSingleSortListener() {
            @Override
            public void onItemClickListener(int position) {
                sortFlash(position);
            }
        });

        advViewpager.setDelegate(this);
        home_valuable_fragment_listview.setAdapter(adapter);
        home_valuable_fragment_listview.removeFooter();
        home_valuable_fragment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty check ignores taps that come before any data has arrived.
                if(!homevaluableBeen.isEmpty()){
                    ValuableDetailAty.start((Activity) context,homevaluableBeen.get(position).getId());
                }
            }
        });

        adapter.setOnValuableItemShareClick(new HomeValuableListViewAdapter.OnValuableItemShareClick() {
            @Override
            public void onItemShareClick(int position) {

            }

            @Override
            public void onReplyClick(int position) {

            }

            @Override
            public void onPraiseClick(int position) {
                // Without a login the login screen opens and the praise flag is left unchanged.
                if (!HttpHelp.isLogin(context)){
                    startActivity(new Intent(context, LoginAty.class));
                }else{
                    if (!homevaluableBeen.isEmpty()){
                        // The local flag is flipped as soon as the request is sent, without
                        // waiting for the reply. A failed request puts it back.
                        int isPraise = homevaluableBeen.get(position).getIsPraise();
                        // The request uses the item's getUserId and getId values together with a
                        // fixed type string. Any value other than 0 counts as praised. For
                        // example, an item at 1 sends praiseCancle and shows 0 at once.
                        if (isPraise == 0){
                            praise(homevaluableBeen.get(position).getUserId(),homevaluableBeen.get(position).getId(),"艺考圈作品");
                            homevaluableBeen.get(position).setIsPraise(1);
                        }else{
                            praiseCancle(homevaluableBeen.get(position).getUserId(),homevaluableBeen.get(position).getId(),"艺考圈作品");
                            homevaluableBeen.get(position).setIsPraise(0);
                        }
                    }
                }
            }

            @Override
            public void onFavoriteClick(int position) {
                if (!HttpHelp.isLogin(context)){
                    startActivity(new Intent(context, LoginAty.class));
                }else{
                    if (!homevaluableBeen.isEmpty()){
                        // Same pattern as praise: 0 sends favorite and sets 1, and any other value
                        // sends cancleFavorite and sets 0. Only the post id is passed here; the
                        // current user's id is added inside those methods.
                        int favorite = homevaluableBeen.get(position).getIsFavorite();
                        if (favorite == 0){
                            favorite(homevaluableBeen.get(position).getId());
                            homevaluableBeen.get(position).setIsFavorite(1);
                        }else{
                            cancleFavorite(homevaluableBeen.get(position).getId());
                            homevaluableBeen.get(position).setIsFavorite(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * xUtils binds these three view ids to this method during ViewUtils.inject.
     */
    @OnClick({R.id.home_valuable_fragment_message,R.id.home_valuable_fragment_titlelogo,R.id.home_valuable_fragment_pushvaluable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_valuable_fragment_message:
                // Both the message list and publishing require a login; without one the login
                // screen opens instead.
                if (!HttpHelp.isLogin(context)){
                    startActivity(new Intent(context, LoginAty.class));
                }else{
                    startActivity(new Intent(context, MessageListAty.class));
                }
                break;
            case R.id.home_valuable_fragment_pushvaluable:
                if (HttpHelp.isLogin(context)){
                    PublishRedactValuableDetail.start((Activity)context);
                }else{
                    startActivity(new Intent(context, LoginAty.class));
                }
                break;
            // Assumes the host activity is a HomeFragmentAty; with any other host this cast throws
            // ClassCastException.
            case R.id.home_valuable_fragment_titlelogo:
                ((HomeFragmentAty)getActivity()).selectHomeTab();
                break;
        }
    }

    //上拉加载更多
    private void upLoad()
    {
        // Gives the list the nested scroll view and the load-more frame; the callback registered
        // next is how the list asks for another page.
        home_valuable_fragment_listview.setNestedScrollView(home_valuable_fragment_nestscroll,home_valuable_fragment_listview_load_more);
        home_valuable_fragment_listview.setLoadMoreListen(new LoadMoreListView.OnLoadMore() {
            @Override
            public void loadMore() {

                // Only one page request runs at a time: while the state is LOADING (first load,
                // refresh, filter change or a page in flight) the call is ignored. For example,
                // once page 2 has loaded the state is LOADED, so reaching the end asks for page 3
                // and blocks further calls until resetState.
                if (pull_up_load_state != LOADING) {
                    //正在加载
                    pull_up_load_state = LOADING;
                    //页码+1
                    page++;
                    //加载下一页
                    loadPageContent();
                }
            }
        });
    }


    /**
     * Called by the banner for each ad; it loads the ad's mobile image URL into the ImageView,
     * with a mipmap placeholder.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, HomeValuanleModel.DataBean.SystemAdsBean model, int position) {
        //图片加载
        HttpHelp.glideLoad(context,itemView,model.getMobileImgUrl(),R.mipmap.home_master_viewpagr_normal);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, HomeValuanleModel.DataBean.SystemAdsBean model, int position) {
        if (model != null){
            // urlType must be a numeric string, or parseInt throws NumberFormatException. Values 1
            // to 5 read mobileUrl as a numeric id for the matching detail screen, passed to a
            // start method or as an int extra. Value 6 opens mobileUrl as a URI, and any other
            // number does nothing.
            switch (Integer.parseInt(model.getUrlType())){
                case 1:
                    //作品
                    WokDetailAty.start((Activity) context,Integer.parseInt(model.getMobileUrl()));
                    break;
                case 2:
                    //艺考圈
                    ValuableDetailAty.start((Activity) context,Integer.parseInt(model.getMobileUrl()));
                    break;
                case 3:
                    //公告
                    Intent intentNotice = new Intent(context,NoticeDetailAty.class);
                    intentNotice.putExtra("notice_id",Integer.parseInt(model.getMobileUrl()));
                    startActivity(intentNotice);
                    break;
                case 4:
                    //直播
                    Intent intentLive = new Intent(context,MasterLiveDetailAty.class);
                    intentLive.putExtra("live_id",Integer.parseInt(model.getMobileUrl()));
                    startActivity(intentLive);
                    break;
                case 5:
                    //名师
                    MasterDetailAty.start((Activity) context,Integer.parseInt(model.getMobileUrl()));
                    break;
                case 6:
                    //网页
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(model.getMobileUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Sends a praise for item itemid, made by userid, along with the current user's id from
     * HttpHelp. The reply body is ignored; only a failure has an effect.
     */
    private void praise(int userid,int itemid, String type){
        IPraise service = HttpHelp.baseHttpRequest(context,"https://www.campus-app.example/union/").create(IPraise.class);
        service.postPraise(userid,itemid,HttpHelp.getUserId(context),type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered apart from the page requests, so that only onDestroy cancels it.
                praiseCompositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {

            }

            @Override
            public void onError(Throwable e) {
                // The rollback matches by id, not by the clicked position, because the list may
                // have been cleared or reloaded since the tap. If the item is no longer present,
                // nothing changes.
                for (HomeValuanleModel.DataBean.ArtcircleList.ListBean bean : homevaluableBeen) {
                    if (bean.getId() == itemid) bean.setIsPraise(0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Mirror of praise: it cancels the praise, and on failure sets the flag back to 1 on every
     * item with that id.
     */
    private void praiseCancle(int userid,int itemid, String type){
        IPraiseCancle service = HttpHelp.baseHttpRequest(context,"https://www.campus-app.example/union/").create(IPraiseCancle.class);
        service.postPraiseCancle(userid,itemid,HttpHelp.getUserId(context),type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                praiseCompositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {

            }

            @Override
            public void onError(Throwable e) {
                for (HomeValuanleModel.DataBean.ArtcircleList.ListBean bean : homevaluableBeen) {
                    if (bean.getId() == itemid) bean.setIsPraise(1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Favorites post favoriteid for the current user with a fixed type string; a failure sets the
     * flag back to 0 on the matching items.
     */
    private void favorite(int favoriteid){
        IFavorite service = HttpHelp.baseHttpRequest(context,"https://www.campus-app.example/union/").create(IFavorite.class);
        service.favorite(favoriteid,HttpHelp.getUserId(context),"艺考圈作品").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                praiseCompositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {

            }

            @Override
            public void onError(Throwable e) {
                for (HomeValuanleModel.DataBean.ArtcircleList.ListBean bean : homevaluableBeen) {
                    if (bean.getId() == favoriteid) bean.setIsFavorite(0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reverse of favorite; a failure sets the flag back to 1 on the matching items.
     */
    private void cancleFavorite(int favoriteid){
        ICancleFavorite service = HttpHelp.baseHttpRequest(context,"https://www.campus-app.example/union/").create(ICancleFavorite.class);
        service.cancleFravorite(favoriteid,HttpHelp.getUserId(context),"艺考圈作品").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                praiseCompositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {

            }

            @Override
            public void onError(Throwable e) {
                for (HomeValuanleModel.DataBean.ArtcircleList.ListBean bean : homevaluableBeen) {
                    if (bean.getId() == favoriteid) bean.setIsFavorite(1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * One reply carries the banner ads, the server categories and a feed page for the current
     * user, contentType, sortType and page. It appends to homevaluableBeen without clearing it
     * first, so callers empty the list beforehand, as flashLoad does; at creation the list is
     * already empty.
     */
    private void loadContent(){
        IHomeValuable iHomeValuable = HttpHelp.baseHttpRequest(context,"https://www.campus-app.example/union/").create(IHomeValuable.class);
        // The arguments here go contentType then sortType, while loadPageContent's interface takes
        // sortType first.
        iHomeValuable.getValuableData(HttpHelp.getUserId(context),contentType,sortType,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeValuanleModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HomeValuanleModel value) {
                        // On page 1, a null reply or any missing level down to an empty list shows
                        // the empty layout and releases the state; in that case the banner and
                        // categories are not touched.
                        if (page == 1 && (value == null || value.getData() == null || value.getData().getArtcircleList() == null
                                || value.getData().getArtcircleList().getList() == null || value.getData().getArtcircleList().getList().size() <= 0))
                        {
                            emptyList(listview_empty,home_valuable_fragment_listview);
                            resetState();
                        }
                        else
                        {
                            //广告页面
                            if (value.getData().getSystemAds() != null && value.getData().getSystemAds().size() >0){
                                // The banner gets this fragment as its adapter only when ads
                                // exist; setData's second argument is an empty string list.
                                advViewpager.setAdapter(HomeValuableFragment.this);
                                advViewpager.setData(value.getData().getSystemAds(), new ArrayList<String>());
                            }
                            //分类、
                            if (contentSortList.size() <= 0){
                                // Categories are built only once, while the row is empty. Each
                                // built-in entry is inserted at index 0, so they end up in reverse
                                // order of insertion. For example, server [A, B] becomes [COMMENT,
                                // A, B], then [LISTEN, COMMENT, A, B], then [CAPACITY, LISTEN,
                                // COMMENT, A, B], which makes CAPACITY (id 0) the first entry.
                                contentSortList.addAll(value.getData().getArtcircleCategories());
                                HomeValuanleModel.DataBean.ArtcircleCategoriesBean zuixinpinglun = new HomeValuanleModel.DataBean.ArtcircleCategoriesBean();
                                zuixinpinglun.setId(COMMENT);
                                zuixinpinglun.setName(COMMENT_STR);
                                contentSortList.add(0,zuixinpinglun);

                                HomeValuanleModel.DataBean.ArtcircleCategoriesBean zanshuzuiduo = new HomeValuanleModel.DataBean.ArtcircleCategoriesBean();
                                zanshuzuiduo.setId(LISTEN);
                                zanshuzuiduo.setName(LISTEN_STR);
                                contentSortList.add(0,zanshuzuiduo);

                                HomeValuanleModel.DataBean.ArtcircleCategoriesBean zhinengshaixuan = new HomeValuanleModel.DataBean.ArtcircleCategoriesBean();
                                zhinengshaixuan.setId(CAPACITY);
                                zhinengshaixuan.setName(CAPACITY_STR);
                                // Only this entry is created with setSort(true). Its id 0 equals
                                // the sortType used at start and after flashLoad.
                                zhinengshaixuan.setSort(true);
                                contentSortList.add(0,zhinengshaixuan);

                                sortAdapter.notifyDataSetChanged();
                            }
                            //数据源填充
                            homevaluableBeen.addAll(value.getData().getArtcircleList().getList());
                            // The new items are appended after any already shown, and the adapter
                            // redraws from the shared list.
                            adapter.notifyDataSetChanged();
                            //状态还原
                            resetState();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure on page 1 shows the fault layout. Its button hides the
                        // layout again through faultDataFillList, sets LOADING and repeats
                        // loadContent with the same page.
                        if (page == 1){
                            faultList(listview_fault, fault_btn, home_valuable_fragment_listview, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    faultDataFillList(listview_fault,home_valuable_fragment_listview);
                                    pull_up_load_state = LOADING;
                                    loadContent();
                                }
                            });
                        }
                        //状态还原
                        resetState();
                        // Undoes the page++ from loadMore so the same page is asked for next time;
                        // page 1 stays at 1.
                        if (page > 1){
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    //加载下一页
    private void loadPageContent(){
        // Feed-only loader used by load-more, refresh, filter changes and Load. It reads page,
        // sortType and contentType as they stand when called, and never touches the banner or the
        // categories.
        IHomeValuablePage service = HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IHomeValuablePage.class);
        service.getPageData(HttpHelp.getUserId(context),sortType,contentType,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomeValuanleModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(HomeValuanleModel value) {
                // An empty reply on page 1 shows the empty layout; homevaluableBeen and isClear
                // are left as they are.
                if (page == 1 && (value == null || value.getData() == null || value.getData().getArtcircleList() == null
                        || value.getData().getArtcircleList().getList() == null || value.getData().getArtcircleList().getList().size() <= 0)) {
                    emptyList(listview_empty, home_valuable_fragment_listview);
                    resetState();
                }
                else if (value == null || value.getData() == null || value.getData().getArtcircleList() == null
                        || value.getData().getArtcircleList().getList() == null || value.getData().getArtcircleList().getList().size() <= 0) {
                    // An empty reply on a later page means the feed has run out: onLoadEnd is
                    // called and page drops back by one. For example, an empty page 4 leaves page
                    // at 3, so the next scroll asks for page 4 again.
                    resetState();
                    home_valuable_fragment_listview.onLoadEnd();
                    if (page > 1) {
                        page--;
                    }
                } else {
                    // A refresh or Load swaps the old items for the new ones only here, on the
                    // first non-empty reply, so the list does not go blank while it waits.
                    if (isClear){
                        homevaluableBeen.clear();
                    }
                    isClear = false;
                    homevaluableBeen.addAll(value.getData().getArtcircleList().getList());
                    adapter.notifyDataSetChanged();
                    resetState();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure on page 1 shows the empty layout, not the fault layout that
                // loadContent uses. A failure on a later page undoes page++ so that page is
                // retried.
                resetState();
                if (page == 1) {
                    emptyList(listview_empty, home_valuable_fragment_listview);
                    resetState();
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //全部刷新
    public void flashLoad(){
        // Full reset: it cancels the feed requests, opens the app bar, empties the feed and
        // categories, resets page, sortType and contentType, and shows the spinner. loadContent
        // then rebuilds the banner, the entries and page 1.
        compositeDisposable.clear();
        home_valuable_fragment_appbar.setExpanded(true,true);
        homevaluableBeen.clear();
        adapter.notifyDataSetChanged();
        // Emptying the category row is what lets loadContent build it again.
        contentSortList.clear();
        homne_valuable_sort_recyclerview.scrollToPosition(0);
        // Index 0 is the CAPACITY entry once the row is rebuilt, and its id 0 matches the sortType
        // set below.
        sortAdapter.setCurentInt(0);
        home_valuable_fragment_listview.onLoadComplete();
        pull_up_load_state = LOADING;
        page = 1;
        sortType = 0;
        contentType = "";
        // The spinner stays on until resetState runs on the reply or the error.
        swipeRefreshLayout.setRefreshing(true);
        datafillList(listview_empty,home_valuable_fragment_listview);
        faultDataFillList(listview_fault,home_valuable_fragment_listview);
        loadContent();
    }

    public void checkMessage(){
        // The badge is shown only when the stored value equals "Y". A missing key reads as "N" and
        // hides it. This is checked again on every resume.
        if(TextUtils.equals("Y",context.getApplicationContext().getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE).getString("xyxy_newmessage","N"))){
            home_valuable_fragment_message_newimg.setVisibility(View.VISIBLE);
        }else{
            home_valuable_fragment_message_newimg.setVisibility(View.GONE);
        }
    }

    /**
     * Built-in sort entries are recognised by their label, not their id: their id (0, 1 or 2)
     * becomes sortType and no category filter is sent. Any other entry becomes a category filter,
     * with its name as contentType and sortType -1. Any server category that shares a built-in
     * label is treated as a sort option. position must be a valid index into contentSortList.
     */
    private void sortFlash(int position){
        // Does nothing while the category row is empty.
        if (!contentSortList.isEmpty()){
            contentType = "";
            // contentType is cleared first, so a built-in entry always sends an empty category.
            // For example, tapping the entry with id 2 gives sortType 2 and contentType "".
            if ( TextUtils.equals(CAPACITY_STR,contentSortList.get(position).getName()) ||
                    TextUtils.equals(LISTEN_STR,contentSortList.get(position).getName()) ||
                    TextUtils.equals(COMMENT_STR,contentSortList.get(position).getName())){
                sortType = contentSortList.get(position).getId();
                Log.e("abc", "sortType = "+sortType);
            }else{
                sortType = -1;
                contentType = contentSortList.get(position).getName();
            }
            // These six fixed names are checked after the branch above. For them sortType becomes
            // 0 while contentType keeps the name, so the request carries both the category and
            // sortType 0 instead of -1.
            if ("经验分享".equals(contentSortList.get(position).getName())){
                sortType = 0;
            }
            if ("招生简章".equals(contentSortList.get(position).getName())){
                sortType = 0;
            }
            if ("微信群组".equals(contentSortList.get(position).getName())){
                sortType = 0;
            }
            if ("艺考答疑".equals(contentSortList.get(position).getName())){
                sortType = 0;
            }
            if ("书籍推荐".equals(contentSortList.get(position).getName())){
                sortType = 0;
            }
            if ("新闻动态".equals(contentSortList.get(position).getName())){
                sortType = 0;
            }
            // Unlike refresh, this clears the list at once, so the old items disappear before the
            // new page arrives and isClear is not needed.
            compositeDisposable.clear();
            homevaluableBeen.clear();
            adapter.notifyDataSetChanged();
            home_valuable_fragment_listview.onLoadComplete();
            pull_up_load_state = LOADING;
            page = 1;
            datafillList(listview_empty,home_valuable_fragment_listview);
            faultDataFillList(listview_fault,home_valuable_fragment_listview);
            loadPageContent();
        }
    }

    /**
     * Public reload of page 1 that keeps the current sortType and contentType, like
     * pull-to-refresh once categories exist, but it does not show the spinner.
     */
    public void Load(){
        compositeDisposable.clear();
        home_valuable_fragment_listview.onLoadComplete();
        pull_up_load_state = LOADING;
        page = 1;
        isClear = true;
        datafillList(listview_empty,home_valuable_fragment_listview);
        faultDataFillList(listview_fault,home_valuable_fragment_listview);
        loadPageContent();
    }

    //状态还原
    private void resetState(){
        // onLoadComplete is called only when the state was LOADING. The state then becomes LOADED
        // so loadMore can run again, and the refresh spinner is always stopped.
        if (pull_up_load_state == LOADING){
            home_valuable_fragment_listview.onLoadComplete();
        }
        pull_up_load_state = LOADED;
        swipeRefreshLayout.setRefreshing(false);
    }

}
