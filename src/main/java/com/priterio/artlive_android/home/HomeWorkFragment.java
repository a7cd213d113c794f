/*
 * Shows a paged list of student works, sorted one of three ways, with pull-to-refresh, load-more,
 * praise toggling and entry points to login, messages and publishing. Creation wires the views,
 * then selects the first sort, which sends the first request. Refresh, a sort change, flashLoad
 * and Load all reset page to 1 and set pull_up_load_state to LOADING before calling loadContent.
 * loadContent is where every list response lands: it appends rows, shows the empty or fault view,
 * rolls page back when a later page is empty or fails, and returns the state to LOADED through
 * resetState. A praise click flips the row's flag at once and sends its own request, which undoes
 * the flip if it fails.
 */
package com.priterio.artlive_android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicFragment;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.LoadMoreListView;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.IHomeWork;
import com.priterio.artlive_android.globainterface.IPraise;
import com.priterio.artlive_android.globainterface.IPraiseCancle;
import com.priterio.artlive_android.home.adapter.HomeWorkListViewAdapter;
import com.priterio.artlive_android.list_ui.PublishSelectWokListAty;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.HomeWokListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.publish.PublishRedactWokDetail;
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
 * Home tab listing student works in three sort orders, with pull-to-refresh and paged load-more.
 * Every list request goes into compositeDisposable, so a reset can drop responses that belong
 * to an older page or sort.
 */
public class HomeWorkFragment extends BasicFragment {
    @ViewInject( R.id.home_work_fragment_swipe )
    private PullRefreshLayout swipeRefreshLayout;
    @ViewInject( R.id.home_work_fragment_group )
    private LinearLayout home_work_fragment_group;
    @ViewInject( R.id.home_work_fragment_appbar )
    private AppBarLayout home_work_fragment_appbar;
    @ViewInject( R.id.home_work_fragment_listview )
    private LoadMoreListView home_work_fragment_listview;
    //列表适配器
    private HomeWorkListViewAdapter adapter;
    //列表数据
    private List< HomeWokListModel.DataBean.ListBean > homewoksBeen;
    //异常处理
    @ViewInject( R.id.home_work_fragment_listview_fault )
    private RelativeLayout listview_fault;
    /**
     * Retry button inside the fault view; onError gives it a listener only when the first page
     * fails.
     */
    @ViewInject( R.id.home_work_fragment_listview_fault_btn )
    private Button fault_btn;
    //空白处理
    @ViewInject( R.id.home_work_fragment_listview_empty )
    private RelativeLayout listview_empty;
    //请求列表数据页数
    private int page = 1;
    //下拉刷新列表状态
    private int pull_up_load_state;
    /**
     * pull_up_load_state starts at 0, which is neither value; setEnable in initView sets it to
     * LOADING before any load-more can fire, and each response or error in loadContent ends with
     * resetState setting it to LOADED.
     */
    private static final int LOADED = 1;
    /**
     * While LOADING, the load-more callback returns at once, so a second scroll to the bottom
     * cannot bump page again until the pending request settles.
     */
    private static final int LOADING = 2;
    //上下文
    private Context context;
    //管理网络请求生命周期
    private CompositeDisposable compositeDisposable;
    // Praise requests: only onDestroy cancels them, not a refresh or sort change.
    private CompositeDisposable praiseCompositeDisposable;
    //清空列表的变量控制
    private boolean isClear = false;
    //排序
    private int sortord;
    /**
     * Each value is both an index into sortBars_tv and sortBars_line, which initView fills in the
     * same 0, 1, 2 order, and the sort code sent as the third argument of gethomewokData.
     */
    private static final int CAPACITY = 0, LISTEN = 1, COMMENT = 2;
    //排序控制
    private List< TextView > sortBars_line;
    private List< TextView > sortBars_tv;
    //控制按钮
    @ViewInject( R.id.home_work_fragment_capacity_tv )
    private TextView capacity_tv;
    @ViewInject( R.id.home_work_fragment_listen_tv )
    private TextView listen_tv;
    @ViewInject( R.id.home_work_fragment_comment_tv )
    private TextView comment_tv;
    @ViewInject( R.id.home_work_fragment_capacity_line )
    private TextView capacity_line;
    @ViewInject( R.id.home_work_fragment_listen_line )
    private TextView listen_line;
    @ViewInject( R.id.home_work_fragment_comment_line )
    private TextView comment_line;
    @ViewInject( R.id.home_work_fragment_nestscroll )
    private NestedScrollView home_work_fragment_nestscroll;
    @ViewInject( R.id.home_work_fragment_listview_load_more )
    private FrameLayout home_work_fragment_listview_load_more;
    @ViewInject( R.id.home_work_fragment_message_newimg )
    private ImageView home_work_fragment_message_newimg;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.test_home_work_fragment, null);
        ViewUtils.inject( this, view );
        // Order matters: init creates the lists, adapter and disposables that initView uses, and
        // initView ends by selecting the first sort, which sends the first request before upLoad
        // registers the load-more listener.
        init();
        initView();
        upLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read again each time the fragment resumes, so the dot follows changes stored
        // in the preferences while this screen was in the background.
        checkMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every tracked request so no callback touches the views after destroy;
        // both containers need it because praise requests are kept in their own.
        compositeDisposable.clear();
        praiseCompositeDisposable.clear();
    }
    //初始化
    private void init() {
        // context is the hosting activity, which is what makes the later casts to Activity work.
        context = getActivity();
        compositeDisposable = new CompositeDisposable();
        praiseCompositeDisposable = new CompositeDisposable();
        sortBars_line = new ArrayList<>();
        sortBars_tv = new ArrayList<>();
        // 数据初始化
        homewoksBeen = new ArrayList< HomeWokListModel.DataBean.ListBean >();
        // Rows change only through clear and addAll on homewoksBeen, each followed by
        // notifyDataSetChanged on this adapter.
        adapter = new HomeWorkListViewAdapter( context, homewoksBeen );
    }

    //视图初始化
    private void initView() {
        sortBars_tv.add( capacity_tv );
        sortBars_tv.add( listen_tv );
        sortBars_tv.add( comment_tv );
        sortBars_line.add( capacity_line );
        sortBars_line.add( listen_line );
        sortBars_line.add( comment_line );
        home_work_fragment_appbar.addOnOffsetChangedListener( new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A verticalOffset of 0 means the app bar is fully expanded and negative values
                // mean it is partly collapsed, so pull-to-refresh is enabled only at the top.
                if( verticalOffset >= 0 )//刷新view操作
                {
                    swipeRefreshLayout.setEnabled( true );
                } else {
                    //屏蔽
                    swipeRefreshLayout.setEnabled( false );
                }
            }
        } );
        CustomDrawable cd = new CustomDrawable( context, swipeRefreshLayout );
        swipeRefreshLayout.setRefreshDrawable( cd );
        //列表刷新监听处理
        swipeRefreshLayout.setColorSchemeColors(
                R.color.blue_arlt,
                R.color.blue_arlt,
                R.color.blue_arlt,
                R.color.blue_arlt
        );
        swipeRefreshLayout.setOnRefreshListener(
                new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //下拉刷新
                        compositeDisposable.clear();
                        // Cancelling the in-flight list request first keeps a late response for an
                        // old page from landing after page is reset to 1; the state goes to
                        // LOADING so load-more stays blocked until this refresh answers.
                        home_work_fragment_listview.onLoadComplete();
                        pull_up_load_state = LOADING;
                        page = 1;
                        datafillList( listview_empty, home_work_fragment_listview );
                        //处理异常情况
                        faultDataFillList( listview_fault, home_work_fragment_listview );
                        //清除数据
                        isClear = true;
                        // Unlike a sort change, the current rows stay on screen: isClear makes
                        // onNext empty the list only when a non-empty first page actually arrives.
                        loadContent();
                    }
                }
        );
        //列表适配器
        home_work_fragment_listview.setAdapter( adapter );
        home_work_fragment_listview.removeFooter();
        //列表点击函监听
        home_work_fragment_listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                // The empty check avoids calling get on an empty list; position is used directly
                // as an index into homewoksBeen.
                if( homewoksBeen.isEmpty() ) {

                } else {
                    WokDetailAty.start( (Activity) context, homewoksBeen.get( position ).getId() );
                    Log.e( "TAG", "-----------> " + homewoksBeen.get( position ).getId() );
                }
            }
        } );
        //列表家点赞按钮监听
        adapter.setOnItemShareClick( new HomeWorkListViewAdapter.OnItemShareClick() {
            @Override
            public void onItemShareClick(int position) {

            }

            @Override
            public void onPraiseClick(int position) {
                //判断是否登录

                if( !HttpHelp.isLogin( context ) ) {
                    // Without a login the tap only opens the login screen, and no flag or request
                    // is touched.
                    startActivity( new Intent( context, LoginAty.class ) );
                } else {
                    if( homewoksBeen.isEmpty() ) {

                    } else {
                        // The flag is flipped locally as soon as the request is sent; a failed
                        // request changes it back.
                        int isPraise = homewoksBeen.get( position ).getIsPraise();
                        // Example: a row with isPraise 0 sends praise and shows as praised at
                        // once; if that request errors, praise's onError sets it back to 0. A row
                        // with 1 sends praiseCancle and flips to 0 instead.
                        if( isPraise == 0 ) {
                            // The request is sent before the flag flips, but its callbacks are
                            // delivered later on the main thread, so the local flip always happens
                            // before any rollback.
                            praise( homewoksBeen.get( position ).getStudentId(), homewoksBeen.get( position ).getId()
                                    , "学生作业" );
                            homewoksBeen.get( position ).setIsPraise( 1 );
                        } else {
                            praiseCancle( homewoksBeen.get( position ).getStudentId(), homewoksBeen.get( position ).getId()
                                    , "学生作业" );
                            homewoksBeen.get( position ).setIsPraise( 0 );
                        }

                    }
                }
            }

            @Override
            public void onReplyClick(int position) {

            }

            @Override
            public void onRewardClick(int position) {

            }
        } );

        //欧默认加载初始页
        setEnable( CAPACITY, true );
    }

    //加载数据
    private void loadContent() {
        //加载数据
        HttpHelp.baseHttpRequest( context, "https://www.service.example/union/" )
                .create( IHomeWork.class ).gethomewokData( HttpHelp.getUserId( context ), page, sortord )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer< HomeWokListModel >() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add( d );
                    }

                    @Override
                    public void onNext(HomeWokListModel value) {
                        // Any response stops the spinner; the branches below split by page and by
                        // whether the list came back null or empty.
                        swipeRefreshLayout.setRefreshing( false );
                        // The null checks run left to right, so getList is never called on null
                        // data, and an empty first page shows the empty view instead of rows.
                        if( page == 1 && ( ( value == null ) || ( value.getData() == null ) || ( value.getData()
                                .getList() == null ) || ( value.getData().getList().size() <= 0 ) ) ) {
                            // 填充辅助界面
                            emptyList( listview_empty, home_work_fragment_listview );
                            resetState();
                        } else if( page > 1 && ( ( value == null ) || ( value.getData() == null ) || ( value
                                .getData().getList() == null ) || ( value.getData().getList().size() <= 0 ) ) ) {
                            // A later page with nothing in it shows the end footer and steps page
                            // back; e.g. an empty page 3 leaves page at 2, and the next load-more
                            // asks for 3 again.
                            resetState();
                            // 更新列表视图
                            home_work_fragment_listview.onLoadEnd();
                            page--;
                        } else {
                            //更新列表视图
                            if( isClear ) {
                                // isClear is set by refresh and Load; clearing here, only once
                                // data has arrived, keeps old rows visible while the request runs.
                                homewoksBeen.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // Reset before appending, so later load-more pages add to the list
                            // rather than replacing it.
                            isClear = false;
                            homewoksBeen.addAll( value.getData().getList() );
                            adapter.notifyDataSetChanged();
                            // Returning to LOADED is what lets the next bottom reach request
                            // another page.
                            resetState();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing( false );
                        // Only a first-page failure swaps in the fault view; a failed later page
                        // keeps the rows already shown.
                        if( page == 1 ) {
                            // The retry listener leaves page at 1 and isClear unchanged, shows the
                            // spinner and blocks load-more before sending the request again.
                            faultList( listview_fault, fault_btn, home_work_fragment_listview,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            faultDataFillList( listview_fault, home_work_fragment_listview );
                                            // 下拉刷新数据
                                            swipeRefreshLayout.setRefreshing( true );
                                            pull_up_load_state = LOADING;
                                            loadContent();
                                        }
                                    } );
                        }

                        resetState();
                        // Undoes the increment made in loadMore; e.g. page 4 failing leaves page
                        // at 3, so the next scroll asks for 4 again.
                        if( page > 1 ){
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                } );
    }

    /**
     * 复位操作    *
     */
    public void flashLoad() {
        // Expands the app bar with animation and reloads page 1 of the first sort with the
        // spinner, even if that sort is already selected.
        home_work_fragment_appbar.setExpanded( true, true );
        setEnable( CAPACITY, true );
    }

    public void Load() {
        // Same reset as pull-to-refresh, but the empty and fault views are not reset and no
        // spinner is shown; rows stay until a new first page arrives.
        compositeDisposable.clear();
        home_work_fragment_listview.onLoadComplete();
        pull_up_load_state = LOADING;
        page = 1;
        isClear = true;
        loadContent();
    }

    public void checkMessage() {
        // The dot shows only when the stored value is exactly Y; a missing key falls back to N and
        // hides it.
        if( TextUtils.equals( "Y", context.getApplicationContext().getSharedPreferences(
                "xyxy_cookiesp", Context.MODE_PRIVATE ).getString( "xyxy_newmessage", "N" ) ) )
            home_work_fragment_message_newimg.setVisibility( View.VISIBLE );
        else home_work_fragment_message_newimg.setVisibility( View.GONE );
    }

    /**
     * 控制   *
     *
     * @param v
     */
    @OnClick( { R.id.home_work_fragment_titlelogo, R.id.home_work_fragment_message,
            R.id.home_work_fragment_publishwok_group, R.id.home_work_fragment_capacity_group,
            R.id.home_work_fragment_listen_group, R.id.home_work_fragment_comment_group,
            R.id.home_work_fragment_publishaskwok_group } )
    public void onClick(View v) {
        // Each message and publish entry checks login first and sends a logged-out user to the
        // login screen instead.
        switch( v.getId() ) {
            // The cast requires the host activity to be a HomeFragmentAty.
            case R.id.home_work_fragment_titlelogo: {
                ( (HomeFragmentAty) getActivity() ).selectHomeTab();
                break;
            }
            case R.id.home_work_fragment_message: {
                //判断是否登录
                if( !HttpHelp.isLogin( context ) ) startActivity(
                        new Intent( context, LoginAty.class ) );
                else startActivity( new Intent( context, MessageListAty.class ) );
                break;
            }
            case R.id.home_work_fragment_publishwok_group: {
                //判断是否登录
                if( !HttpHelp.isLogin( context ) ) startActivity(
                        new Intent( context, LoginAty.class ) );
                else startActivity( new Intent( context, PublishSelectWokListAty.class ) );
                break;
            }
            case R.id.home_work_fragment_capacity_group: {
                // Tapping the sort already active does nothing; otherwise the reload runs without
                // the spinner because isPush is false.
                if( sortord != CAPACITY ) setEnable( CAPACITY, false );
                break;
            }
            case R.id.home_work_fragment_listen_group: {
                if( sortord != LISTEN ) setEnable( LISTEN, false );
                break;
            }
            case R.id.home_work_fragment_comment_group: {
                if( sortord != COMMENT ) setEnable( COMMENT, false );
                break;
            }
            case R.id.home_work_fragment_publishaskwok_group: {
                //判断是否登录
                if( !HttpHelp.isLogin( context ) ) startActivity(
                        new Intent( context, LoginAty.class ) );
                else PublishRedactWokDetail.start( (Activity) context, 0, 2 );
                break;
            }
            default:
                break;
        }
    }

    /**
     * 上拉加载逻辑处理
     */
    private void upLoad() {
        home_work_fragment_listview.setNestedScrollView( home_work_fragment_nestscroll,
                home_work_fragment_listview_load_more );
        home_work_fragment_listview.setLoadMoreListen( new LoadMoreListView.OnLoadMore() {
            @Override
            public void loadMore() {
                // Guard against overlapping page requests; the flag is set before page++ so a
                // repeated callback cannot skip a page.
                if( pull_up_load_state == LOADING ) {
                    return;
                }

                pull_up_load_state = LOADING;

                // Example: after page 1 loads, the first bottom reach requests page 2; if that
                // comes back empty or fails, loadContent steps page back to 1.
                page++;
                loadContent();
            }
        } );
    }

    /**
     * 刷新处理 *
     */
    private void resetState() {
        // onLoadComplete is called only when a load was marked pending, so a response that arrives
        // while the state is already LOADED leaves the footer alone.
        if( pull_up_load_state == LOADING ) {
            home_work_fragment_listview.onLoadComplete();
        }
        pull_up_load_state = LOADED;
    }

    /**
     * position must be 0 to 2, since it indexes both sortBars lists; isPush only decides whether
     * the refresh spinner shows.
     */
    private void setEnable(int position, boolean isPush ) {
        sortord = position;
        // All three labels get the first style and hidden lines, then the chosen label gets the
        // second style and a visible line.
        for( int i = 0; i < sortBars_tv.size(); i++ ) {
            sortBars_tv.get( i ).setTextAppearance( context, R.style.home_work_sorbar_enabled_true_style );
            sortBars_line.get( i ).setVisibility( View.INVISIBLE );
        }
        sortBars_tv.get( position ).setTextAppearance( context, R.style.home_work_sorbar_enabled_false_style );
        sortBars_line.get( position ).setVisibility( View.VISIBLE );
        // Unlike refresh, rows are cleared at once, because rows from the old sort do not belong
        // to the new one; cancelling first stops an old-sort response from filling the list again.
        compositeDisposable.clear();
        homewoksBeen.clear();
        adapter.notifyDataSetChanged();
        home_work_fragment_listview.onLoadComplete();
        pull_up_load_state = LOADING;
        page = 1;
        datafillList( listview_empty, home_work_fragment_listview );
        //处理异常情况
        faultDataFillList( listview_fault, home_work_fragment_listview );
        if( isPush ) {
            swipeRefreshLayout.setRefreshing( true );
        }

        loadContent();
    }

    //点赞
    private void praise(int userid, int itemid, String type ) {
        //加载数据
        HttpHelp.baseHttpRequest( context, "https://www.service.example/union/" )
                .create( IPraise.class )
                .postPraise( userid, itemid, HttpHelp.getUserId( context ), type )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer< BasicSuccessModel >() {
                    // Tracked apart from the list requests, so only destroy disposes it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        praiseCompositeDisposable.add( d );
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The row is found by id rather than by position, because a refresh or
                        // sort change may have replaced the list before the error arrives; if no
                        // row matches, nothing changes.
                        for( HomeWokListModel.DataBean.ListBean bean : homewoksBeen ) {
                            if( bean.getId() == itemid ) bean.setIsPraise( 0 );
                        }
                        // Needed so the restored flag is redrawn; only the flag on the row
                        // changed, not the list itself.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                } );
    }

    /**
     * Counterpart of praise for removing a praise; its result is ignored and a failure restores
     * the flag the same way.
     */
    private void praiseCancle(int userid, int itemid, String type) {
        //加载数据
        HttpHelp.baseHttpRequest( context, "https://www.service.example/union/" )
                .create( IPraiseCancle.class )
                .postPraiseCancle( userid, itemid, HttpHelp.getUserId( context ), type )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer< BasicSuccessModel >() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        praiseCompositeDisposable.add( d );
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Matches by id for the same reason as in praise, setting the flag back to
                        // 1 on the row that was un-praised.
                        for( HomeWokListModel.DataBean.ListBean bean : homewoksBeen ) {
                            if( bean.getId() == itemid ) bean.setIsPraise( 1 );
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                } );
    }
}
