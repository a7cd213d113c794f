/*
 * Shows one circle post with its author, text and optional media, pages through its comments and
 * their replies, and lets a logged-in user like, favorite, share or report it. onCreate injects
 * the views, init wires the comment list, and then loadContent makes one request whose reply fills
 * the header through fillData and the first comment page through fillComments. artcircleBean stays
 * null until that reply arrives, and until then onClick handles only closing the screen and
 * opening media. The page field is shared by the load-more listener, loadComments and
 * fillComments. Every subscription joins compositeDisposable, which onDestroy clears.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.adapter.WokCommentListAdapter;
import com.priterio.artlive_android.globainterface.ICancleFavorite;
import com.priterio.artlive_android.globainterface.IFavorite;
import com.priterio.artlive_android.globainterface.IPraise;
import com.priterio.artlive_android.globainterface.IPraiseCancle;
import com.priterio.artlive_android.globainterface.IValuableCommentPageList;
import com.priterio.artlive_android.globainterface.IValuableDetail;
import com.priterio.artlive_android.globainterface.IValuableReplyList;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.ValuableDetailModel;
import com.priterio.artlive_android.model.WokDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺考圈帖子详情：帖子、评论和回复、赞、收藏、分享举报
 */
public class ValuableDetailAty extends BasicActivity {
    /**
     * ViewUtils.inject in onCreate fills these fields from the layout ids, so they are null before
     * that call.
     */
    @ViewInject(R.id.valuable_detail_aty_userimg)
    private RoundedImageView valuable_detail_aty_userimg;
    @ViewInject(R.id.valuable_detail_aty_username)
    private TextView valuable_detail_aty_username;
    @ViewInject(R.id.valuable_detail_aty_time)
    private TextView valuable_detail_aty_time;
    @ViewInject(R.id.valuable_detail_aty_type)
    private TextView valuable_detail_aty_type;
    @ViewInject(R.id.valuable_detail_aty_title)
    private TextView valuable_detail_aty_title;
    @ViewInject(R.id.valuable_detail_aty_content)
    private TextView valuable_detail_aty_content;
    @ViewInject(R.id.valuable_detail_aty_introimg)
    private ImageView valuable_detail_aty_introimg;
    @ViewInject(R.id.valuable_detail_aty_mediatv)
    private TextView valuable_detail_aty_mediatv;
    @ViewInject(R.id.valuable_detail_aty_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.valuable_detail_aty_praise)
    private CheckedTextView valuable_detail_aty_praise;
    @ViewInject(R.id.valuable_detail_aty_favorite)
    private CheckedTextView valuable_detail_aty_favorite;

    /**
     * Sent as the last argument of every praise, unpraise, favorite and unfavorite request from
     * this screen; WokDetailAty sends its own string to the same calls.
     */
    private static final String TYPE = "艺考圈作品";
    private Context context;
    private CompositeDisposable compositeDisposable;
    private int id;//帖子id
    /**
     * Set only by fillData, so a null value means the post has not loaded; the praise and favorite
     * callbacks flip its flags so the next tap picks the opposite request.
     */
    private ValuableDetailModel.DataBean.ArtcircleBean artcircleBean;
    private List<WokDetailModel.DataBean.CommentsBean> commentList;
    private WokCommentListAdapter adapter;
    /**
     * Starts at 1 because the comments that come with the post are page 1; the load-more listener
     * raises it before each fetch, and an empty or failed page lowers it again.
     */
    private int page = 1;//评论页码
    /**
     * Stopped in onPause, so any playback started from the media row ends when the screen leaves
     * the foreground.
     */
    private DetailMedia media = new DetailMedia();

    /**
     * The post id travels as the "artcircle_id" extra that init reads back, and a missing extra
     * becomes id 0.
     */
    public static void start(Activity activity, int artcircleId) {
        Intent intent = new Intent(activity, ValuableDetailAty.class);
        intent.putExtra("artcircle_id", artcircleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valuable_detail_aty);
        // Must follow setContentView so the annotated fields can find their views, and must
        // precede init, which touches recyclerView right away.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        // Runs after init because its callback writes into commentList and the adapter that init
        // creates.
        loadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        media.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every pending request, so a reply that arrives later never reaches the views of
        // this finished screen.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        id = getIntent().getIntExtra("artcircle_id", 0);
        commentList = new ArrayList<>();
        adapter = new WokCommentListAdapter(context, R.layout.wok_detail_comment_item, commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is bound to the list before the footer and load-more listener are set,
        // because the listener is tied to this same recyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, so the first load-more after the initial
                // load asks for page 2.
                page++;
                loadComments();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child view in a comment row asks for that comment's next page of replies.
                loadReplys(position);
            }
        });
    }

    //分享链接（分享面板的分享项没有动作，只随面板传入）
    private String getShareUrl() {
        return "https://share.app-server.example/view/artcircle.html?artcircleId=" + id;
    }

    @OnClick({R.id.valuable_detail_aty_cancle, R.id.valuable_detail_aty_more, R.id.valuable_detail_aty_introimg,
            R.id.valuable_detail_aty_praise, R.id.valuable_detail_aty_favorite})
    public void onClick(View view) {
        // Closing and opening media need neither login nor any check beyond the null guard, so
        // they are handled first and return.
        switch (view.getId()) {
            case R.id.valuable_detail_aty_cancle:
                finish();
                return;
            case R.id.valuable_detail_aty_introimg:
                if (artcircleBean != null) {
                    media.open((Activity) context, artcircleBean.getWorksType(), artcircleBean.getPath());
                }
                return;
        }
        // Until the post loads, the remaining buttons have no author id or flags to use, so they
        // do nothing.
        if (artcircleBean == null) {
            return;
        }
        //其余操作需登录
        if (!HttpHelp.isLogin(context)) {
            // The tapped action is dropped; after logging in, the user has to tap it again.
            startActivity(new Intent(context, LoginAty.class));
            return;
        }
        switch (view.getId()) {
            case R.id.valuable_detail_aty_more:
                // The owner's sheet offers 删除, anyone else's offers 举报. Type 2 is a post, as in
                // the banners' urlType.
                new AlertBottom((Activity) context).popupWokValuableAlter(view, artcircleBean.getUserId() == HttpHelp.getUserId(context),
                        2, getShareUrl(), artcircleBean.getTitle(), artcircleBean.getContent());
                break;
            case R.id.valuable_detail_aty_praise:
                praise();
                break;
            case R.id.valuable_detail_aty_favorite:
                favorite();
                break;
        }
    }

    private void loadContent() {
        // A single request returns both the post and its first comment page, sent with the
        // viewer's id so the reply can carry this viewer's praise and favorite flags.
        HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IValuableDetail.class)
                .getValuableDetail(id, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValuableDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ValuableDetailModel value) {
                        // A reply without a post leaves the screen blank and artcircleBean null,
                        // so all the login-only buttons stay inert.
                        if (value != null && value.getData() != null && value.getData().getArtcircle() != null) {
                            fillData(value.getData().getArtcircle());
                            fillComments(value.getData().getComments());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the post stays unset, and nothing retries the load
                        // automatically.
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void fillData(ValuableDetailModel.DataBean.ArtcircleBean bean) {
        // Stored first so onClick can act on the post as soon as the views are filled.
        artcircleBean = bean;
        HttpHelp.glideLoadC(context, valuable_detail_aty_userimg, bean.getPhoto(), R.mipmap.user_head_portrait);
        valuable_detail_aty_username.setText(bean.getNickname());
        valuable_detail_aty_time.setText(TimeShift.getChatTime(bean.getCreateDate()));
        valuable_detail_aty_type.setText(bean.getContentType());
        valuable_detail_aty_title.setText(bean.getTitle());
        valuable_detail_aty_content.setText(bean.getContent());
        // A post without media hides the media row.
        if (TextUtils.isEmpty(bean.getPath())) {
            valuable_detail_aty_introimg.setVisibility(View.GONE);
            valuable_detail_aty_mediatv.setVisibility(View.GONE);
        } else {
            // Audio shows a fixed play image, while any other type loads its path as an image.
            if (TextUtils.equals("音频", bean.getWorksType())) {
                valuable_detail_aty_introimg.setImageResource(R.mipmap.audio_play_bg);
            } else {
                HttpHelp.glideLoad(context, valuable_detail_aty_introimg, bean.getPath(), R.mipmap.normal_img_bg);
            }
            // The label is the type alone when there is no duration, and otherwise type and
            // duration joined by one space, e.g. type T with duration D gives "T D".
            valuable_detail_aty_mediatv.setText(TextUtils.isEmpty(bean.getDuration()) ? bean.getWorksType() : bean.getWorksType() + " " + bean.getDuration());
        }
        // Only a flag value of 1 checks the box; any other value leaves it unchecked.
        valuable_detail_aty_praise.setChecked(bean.getIsPraise() == 1);
        valuable_detail_aty_favorite.setChecked(bean.getIsFavorite() == 1);
    }

    private void fillComments(List<WokDetailModel.DataBean.CommentsBean> comments) {
        // An empty page rolls the counter back and ends paging, e.g. an empty page 3 sets page to
        // 2 and shows the end footer.
        if (comments == null || comments.isEmpty()) {
            if (page > 1) {
                page--;
            }
            adapter.loadMoreEnd();
            return;
        }
        // Comments are appended and the list is never cleared here, so each page adds to what is
        // already shown.
        commentList.addAll(comments);
        adapter.notifyDataSetChanged();
        //如果评论条数<10，则说明是最后一页
        if (10 > commentList.size()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    //评论分页
    private void loadComments() {
        HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IValuableCommentPageList.class)
                .getValuableList(id, HttpHelp.getUserId(context), page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValuableDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ValuableDetailModel value) {
                        // A null reply or null data is handled as an empty page, which ends
                        // paging.
                        fillComments(value == null || value.getData() == null ? null : value.getData().getComments());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling back the page and completing the load lets the next scroll to
                        // the footer request the same page again.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载评论的下一页回复；已加载的回复不足整页时说明已全部加载
     */
    private void loadReplys(int position) {
        final WokDetailModel.DataBean.CommentsBean comment = commentList.get(position);
        final int size = comment.getReplys() == null ? 0 : comment.getReplys().size();
        // Replies are fetched ten to a page, so a count that is not a multiple of ten means all of
        // them are held; otherwise the next page is size / 10 + 1, e.g. 0 held asks page 1, 20
        // held asks page 3, and 13 held returns here.
        if (size % 10 != 0) {
            return;
        }
        DetailRequests.appendReplys(HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IValuableReplyList.class)
                .getWorkReplyList(comment.getUserId(), comment.getId(), id, HttpHelp.getUserId(context), size / 10 + 1),
                compositeDisposable, comment, adapter);
    }

    //赞与取消赞，服务器成功后才改变状态
    private void praise() {
        // The state is read before the request, so the callback sets the opposite of what was
        // shown at the time of the tap.
        final boolean praised = artcircleBean.getIsPraise() == 1;
        Observable<BasicSuccessModel> request = praised
                ? HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IPraiseCancle.class)
                .postPraiseCancle(artcircleBean.getUserId(), id, HttpHelp.getUserId(context), TYPE)
                : HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IPraise.class)
                .postPraise(artcircleBean.getUserId(), id, HttpHelp.getUserId(context), TYPE);
        // The Runnable updates the bean flag and the checkbox together, so both keep the same
        // state.
        DetailRequests.toggle(request, compositeDisposable, new Runnable() {
            @Override
            public void run() {
                artcircleBean.setIsPraise(praised ? 0 : 1);
                valuable_detail_aty_praise.setChecked(!praised);
            }
        });
    }

    //收藏与取消收藏
    private void favorite() {
        // Unlike praise, both favorite requests send only the post id, the viewer and TYPE,
        // without the author's id.
        final boolean favorited = artcircleBean.getIsFavorite() == 1;
        Observable<BasicSuccessModel> request = favorited
                ? HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(ICancleFavorite.class)
                .cancleFravorite(id, HttpHelp.getUserId(context), TYPE)
                : HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IFavorite.class)
                .favorite(id, HttpHelp.getUserId(context), TYPE);
        DetailRequests.toggle(request, compositeDisposable, new Runnable() {
            @Override
            public void run() {
                artcircleBean.setIsFavorite(favorited ? 0 : 1);
                valuable_detail_aty_favorite.setChecked(!favorited);
            }
        });
    }
}
