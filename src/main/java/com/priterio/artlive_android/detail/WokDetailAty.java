/*
 * Shows one homework with its author, a web-rendered body, media, the teacher's answer or a paid
 * option to hear it, and a paged comment list where the viewer can also comment or reply. onCreate
 * injects the views; init wires the list and loads the body page into the WebView; then
 * loadContent fills the header through fillData and the first page through fillComments.
 * homewokBean is null until that load succeeds, and until then onClick only closes the screen or
 * opens media. Tapping a comment sets replyComment, which decides whether postComment posts a
 * reply or a new comment. A successful post resets page to 1 so fillComments replaces the list.
 * All subscriptions join compositeDisposable, which onDestroy clears.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.priterio.artlive_android.globainterface.IWorkCommentPageList;
import com.priterio.artlive_android.globainterface.IWorkCommentReplyPost;
import com.priterio.artlive_android.globainterface.IWorkDetail;
import com.priterio.artlive_android.globainterface.IWorkReplyList;
import com.priterio.artlive_android.model.BasicCommentSuccessModel;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.WokDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.user_ui.PersonInfoAty;
import com.priterio.artlive_android.utils.AlertBottom;
import com.priterio.artlive_android.utils.SplitStringColorUtils;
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
 * 作业详情：作品、老师辅导（未购买时偷听）、评论和回复、赞、收藏、分享举报
 */
public class WokDetailAty extends BasicActivity {
    @ViewInject(R.id.wok_detail_aty_studentimg)
    private RoundedImageView wok_detail_aty_studentimg;
    @ViewInject(R.id.wok_detail_aty_studentname)
    private TextView wok_detail_aty_studentname;
    @ViewInject(R.id.wok_detail_aty_time)
    private TextView wok_detail_aty_time;
    @ViewInject(R.id.wok_detail_aty_from)
    private TextView wok_detail_aty_from;
    @ViewInject(R.id.wok_detail_aty_worktype)
    private TextView wok_detail_aty_worktype;
    /**
     * The body is not set from the model; init loads it as a web page from the same address the
     * share sheet uses.
     */
    @ViewInject(R.id.wok_detail_aty_content)
    private WebView wok_detail_aty_content;
    @ViewInject(R.id.wok_detail_aty_introimg)
    private ImageView wok_detail_aty_introimg;
    @ViewInject(R.id.wok_detail_aty_mediatv)
    private TextView wok_detail_aty_mediatv;
    //老师辅导
    @ViewInject(R.id.wok_detail_aty_answer_group)
    private LinearLayout wok_detail_aty_answer_group;
    @ViewInject(R.id.wok_detail_aty_answer_content)
    private TextView wok_detail_aty_answer_content;
    @ViewInject(R.id.wok_detail_aty_answer_img)
    private ImageView wok_detail_aty_answer_img;
    @ViewInject(R.id.wok_detail_aty_answer_mediatv)
    private TextView wok_detail_aty_answer_mediatv;
    //偷听
    @ViewInject(R.id.wok_detail_aty_peep)
    private TextView wok_detail_aty_peep;
    @ViewInject(R.id.wok_detail_aty_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.wok_detail_aty_praise)
    private CheckedTextView wok_detail_aty_praise;
    @ViewInject(R.id.wok_detail_aty_favorite)
    private CheckedTextView wok_detail_aty_favorite;
    @ViewInject(R.id.wok_detail_aty_input)
    private EditText wok_detail_aty_input;

    /**
     * Sent as the last argument of every praise and favorite request from this screen, in place of
     * the string ValuableDetailAty uses.
     */
    private static final String TYPE = "学生作业";
    private Context context;
    private CompositeDisposable compositeDisposable;
    private int id;//作业id
    /**
     * Null until loadContent succeeds; its praise and favorite flags are flipped after each
     * successful toggle.
     */
    private WokDetailModel.DataBean.HomewokBean homewokBean;
    private List<WokDetailModel.DataBean.CommentsBean> commentList;
    private WokCommentListAdapter adapter;
    /**
     * Page 1 means fillComments clears the list before adding, which is how a reload after posting
     * replaces the list instead of duplicating it.
     */
    private int page = 1;//评论页码
    //回复的评论，null 时发表评论
    private WokDetailModel.DataBean.CommentsBean replyComment;
    /**
     * Shared by the work's media and the answer's media, and stopped in onPause.
     */
    private DetailMedia media = new DetailMedia();

    /**
     * The id travels as the "work_id" extra that init reads back, with 0 when it is missing.
     */
    public static void start(Activity activity, int homewokId) {
        Intent intent = new Intent(activity, WokDetailAty.class);
        intent.putExtra("work_id", homewokId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wok_detail_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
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
        // Disposes pending requests, so no callback touches the views after the screen is gone.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        id = getIntent().getIntExtra("work_id", 0);
        commentList = new ArrayList<>();
        adapter = new WokCommentListAdapter(context, R.layout.wok_detail_comment_item, commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before fetching, so the first load-more after the initial load asks for
                // page 2.
                page++;
                loadComments();
            }
        }, recyclerView);
        //点评论即回复该评论
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The reply target stays set until a post succeeds, so tapping another comment
                // simply retargets it.
                replyComment = commentList.get(position);
                wok_detail_aty_input.setHint("回复" + replyComment.getNickname());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child view in a row loads that comment's next page of replies.
                loadReplys(position);
            }
        });
        WebSettings settings = wok_detail_aty_content.getSettings();
        // The body page needs JavaScript and DOM storage turned on in this view to run inside it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        wok_detail_aty_content.setWebViewClient(new WebViewClient());
        wok_detail_aty_content.loadUrl(getShareUrl());
    }

    private String getShareUrl() {
        return "https://share.app-server.example/view/work.html?homewokId=" + id;
    }

    @OnClick({R.id.wok_detail_aty_cancle, R.id.wok_detail_aty_more, R.id.wok_detail_aty_studentimg, R.id.wok_detail_aty_introimg,
            R.id.wok_detail_aty_answer_img, R.id.wok_detail_aty_peep, R.id.wok_detail_aty_praise, R.id.wok_detail_aty_favorite,
            R.id.wok_detail_aty_send})
    public void onClick(View view) {
        // Closing and both media rows work without login; the answer row opens the answer's own
        // type and path.
        switch (view.getId()) {
            case R.id.wok_detail_aty_cancle:
                finish();
                return;
            case R.id.wok_detail_aty_introimg:
                if (homewokBean != null) {
                    media.open((Activity) context, homewokBean.getWorksType(), homewokBean.getPath());
                }
                return;
            case R.id.wok_detail_aty_answer_img:
                if (homewokBean != null) {
                    media.open((Activity) context, homewokBean.getAnswerWorksType(), homewokBean.getAnswerPath());
                }
                return;
        }
        // With no homework loaded, there is no author, teacher or flags for the remaining actions.
        if (homewokBean == null) {
            return;
        }
        //其余操作需登录
        if (!HttpHelp.isLogin(context)) {
            // The tap is dropped; the user repeats it after logging in.
            startActivity(new Intent(context, LoginAty.class));
            return;
        }
        switch (view.getId()) {
            case R.id.wok_detail_aty_more:
                // The owner's sheet offers 删除, anyone else's offers 举报.
                new AlertBottom((Activity) context).popupWokValuableAlter(view, homewokBean.getStudentId() == HttpHelp.getUserId(context),
                        1, getShareUrl(), homewokBean.getNickname(), homewokBean.getSource());
                break;
            case R.id.wok_detail_aty_studentimg:
                // Because it sits after the login check, opening the author's profile also needs a
                // logged-in user.
                PersonInfoAty.start((Activity) context, homewokBean.getStudentId());
                break;
            case R.id.wok_detail_aty_peep:
                // Paying reopens this work through AlertBottom or the payment screens.
                new AlertBottom((Activity) context, id).peepWindePay(view, HttpHelp.getUserId(context), homewokBean.getTeacherId(),
                        id, homewokBean.getPeepPrice());
                break;
            case R.id.wok_detail_aty_praise:
                praise();
                break;
            case R.id.wok_detail_aty_favorite:
                favorite();
                break;
            case R.id.wok_detail_aty_send:
                // The send button uses the current replyComment, if any, to choose between a reply
                // and a new comment.
                postComment();
                break;
        }
    }

    private void loadContent() {
        // One request returns the homework and its first comment page, sent with the viewer's id.
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IWorkDetail.class)
                .loadWorkDetail(id, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WokDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WokDetailModel value) {
                        // A reply without a homework leaves homewokBean null, so the login-only
                        // buttons do nothing.
                        if (value != null && value.getData() != null && value.getData().getHomewok() != null) {
                            fillData(value.getData().getHomewok());
                            fillComments(value.getData().getComments());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void fillData(WokDetailModel.DataBean.HomewokBean bean) {
        // Stored first so onClick can use the homework as soon as the views show it.
        homewokBean = bean;
        HttpHelp.glideLoadC(context, wok_detail_aty_studentimg, bean.getPhoto(), R.mipmap.user_head_portrait);
        wok_detail_aty_studentname.setText(bean.getNickname());
        wok_detail_aty_time.setText(TimeShift.getChatTime(bean.getCreateDate()));
        wok_detail_aty_from.setText(bean.getSource());
        // Comma-separated major ids are shown as colored pieces, e.g. "a,b" gives two; an empty
        // value is skipped so split never runs on it.
        if (!TextUtils.isEmpty(bean.getMajorIds())) {
            SplitStringColorUtils.addForeColorSpan(context, bean.getMajorIds().split(","), wok_detail_aty_worktype);
        }
        showMedia(bean.getWorksType(), bean.getPath(), bean.getDuration(), wok_detail_aty_introimg, wok_detail_aty_mediatv);
        wok_detail_aty_praise.setChecked(bean.getIsPraise() == 1);
        wok_detail_aty_favorite.setChecked(bean.getIsFavorite() == 1);
        // Status 1 means answered: the answer shows when this user may hear it, otherwise it can
        // be bought ("偷听"). Other statuses show neither.
        wok_detail_aty_answer_group.setVisibility(View.GONE);
        wok_detail_aty_peep.setVisibility(View.GONE);
        // Both rows were hidden just above, so each branch reveals only its own row; e.g. status 1
        // with isPeep 0 leaves the answer gone and shows the price.
        if (bean.getStatus() == 1) {
            if (bean.getIsPeep() == 1) {
                wok_detail_aty_answer_group.setVisibility(View.VISIBLE);
                wok_detail_aty_answer_content.setText(bean.getAnswerContent());
                showMedia(bean.getAnswerWorksType(), bean.getAnswerPath(), bean.getAnswerDuration(), wok_detail_aty_answer_img, wok_detail_aty_answer_mediatv);
            } else {
                wok_detail_aty_peep.setVisibility(View.VISIBLE);
                // The price goes in through %s, so it shows in whatever string form getPeepPrice
                // returns.
                wok_detail_aty_peep.setText(String.format("偷听 ￥%s", bean.getPeepPrice()));
            }
        }
    }

    /**
     * Audio gets a fixed play image and any other type loads its path as an image; the label is
     * the type, followed by a space and the duration when one is present.
     */
    private void showMedia(String worksType, String path, String duration, ImageView imageView, TextView textView) {
        if (TextUtils.equals("音频", worksType)) {
            imageView.setImageResource(R.mipmap.audio_play_bg);
        } else {
            HttpHelp.glideLoad(context, imageView, path, R.mipmap.normal_img_bg);
        }
        textView.setText(TextUtils.isEmpty(duration) ? worksType : worksType + " " + duration);
    }

    private void fillComments(List<WokDetailModel.DataBean.CommentsBean> comments) {
        // Clearing only on page 1 lets later pages append while a reload after posting starts
        // fresh.
        if (page == 1) {
            commentList.clear();
        }
        if (comments == null || comments.isEmpty()) {
            if (page > 1) {
                page--;
            }
            // The list is redrawn even when nothing is added, because page 1 may just have been
            // cleared.
            adapter.notifyDataSetChanged();
            adapter.loadMoreEnd();
            return;
        }
        commentList.addAll(comments);
        adapter.notifyDataSetChanged();
        // The test counts all held comments: fewer than 10 in total ends paging, 10 or more lets
        // the footer ask for another page.
        if (10 > commentList.size()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 评论分页（发表后重新加载第一页）
     */
    private void loadComments() {
        // Called by the load-more listener with the raised page, and by postComment with page
        // reset to 1.
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IWorkCommentPageList.class)
                .workCommentPage(id, HttpHelp.getUserId(context), page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WokDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WokDetailModel value) {
                        // A null reply or null data is handled as an empty page.
                        fillComments(value == null || value.getData() == null ? null : value.getData().getComments());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The page goes back so the next request asks for the one that failed.
                        if (page > 1) {
                            page--;
                        }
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
        // Replies come ten to a page: a count that is not a multiple of ten means all are held;
        // otherwise it asks for page size / 10 + 1, e.g. 10 held asks page 2, and 7 held returns
        // here.
        if (size % 10 != 0) {
            return;
        }
        DetailRequests.appendReplys(HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IWorkReplyList.class)
                .getWorkReplyList(comment.getUserId(), comment.getId(), id, HttpHelp.getUserId(context), size / 10 + 1),
                compositeDisposable, comment, adapter);
    }

    /**
     * 发表评论，或回复 replyComment
     */
    private void postComment() {
        String content = wok_detail_aty_input.getText().toString();
        // Whitespace-only input is ignored, but non-empty text is sent as typed, untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        // Without a reply target, pid 0 and the work's author as recipient make a top-level
        // comment.
        int pid = 0;
        int toId = homewokBean.getStudentId();
        String toContent = null;
        // A reply carries the comment's id as parent, its author as recipient and its text as the
        // quoted content.
        if (replyComment != null) {
            pid = replyComment.getId();
            toId = replyComment.getUserId();
            toContent = replyComment.getContent();
        }
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IWorkCommentReplyPost.class)
                .postWorkComment(HttpHelp.getUserId(context), content, id, pid, toId, toContent, pid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicCommentSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicCommentSuccessModel value) {
                        // Only code 0 counts as success; any other reply keeps the typed text and
                        // the reply target so the user can send again.
                        if (value != null && value.getCode() == 0) {
                            wok_detail_aty_input.setText("");
                            wok_detail_aty_input.setHint(R.string.homework_comment_hint);
                            replyComment = null;
                            // Back to page 1 with load-more turned on again, since an earlier
                            // loadMoreEnd may have stopped paging; loadComments then replaces the
                            // list with the fresh first page.
                            page = 1;
                            adapter.setEnableLoadMore(true);
                            loadComments();
                        } else {
                            show_error_Dialog("评论失败", "请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_error_Dialog("评论失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void praise() {
        // The state is read before the request so the callback sets its opposite; the homework's
        // student id is sent as the author.
        final boolean praised = homewokBean.getIsPraise() == 1;
        Observable<BasicSuccessModel> request = praised
                ? HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IPraiseCancle.class)
                .postPraiseCancle(homewokBean.getStudentId(), id, HttpHelp.getUserId(context), TYPE)
                : HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IPraise.class)
                .postPraise(homewokBean.getStudentId(), id, HttpHelp.getUserId(context), TYPE);
        // The Runnable keeps the bean flag and the checkbox in step.
        DetailRequests.toggle(request, compositeDisposable, new Runnable() {
            @Override
            public void run() {
                homewokBean.setIsPraise(praised ? 0 : 1);
                wok_detail_aty_praise.setChecked(!praised);
            }
        });
    }

    private void favorite() {
        // The favorite requests send only the work id, the viewer and TYPE, with no author id.
        final boolean favorited = homewokBean.getIsFavorite() == 1;
        Observable<BasicSuccessModel> request = favorited
                ? HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(ICancleFavorite.class)
                .cancleFravorite(id, HttpHelp.getUserId(context), TYPE)
                : HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IFavorite.class)
                .favorite(id, HttpHelp.getUserId(context), TYPE);
        DetailRequests.toggle(request, compositeDisposable, new Runnable() {
            @Override
            public void run() {
                homewokBean.setIsFavorite(favorited ? 0 : 1);
                wok_detail_aty_favorite.setChecked(!favorited);
            }
        });
    }
}
