package com.priterio.artlive_android.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.RecycleViewFooter;
import com.priterio.artlive_android.detail.adapter.WokCommentListAdapter;
import com.priterio.artlive_android.model.WokDetailModel;
import com.priterio.artlive_android.model.WorkReplyListModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a work detail or a post detail: their list, 评论分页 and a comment's next replies;
 * each detail gives its requests.
 */
abstract class DetailComments<M> {
    final List<WokDetailModel.DataBean.CommentsBean> commentList = new ArrayList<>();
    final WokCommentListAdapter adapter;
    int page = 1;//评论页码
    private final CompositeDisposable compositeDisposable;

    DetailComments(Context context, RecyclerView recyclerView, CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
        adapter = new WokCommentListAdapter(context, R.layout.wok_detail_comment_item, commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new RecycleViewFooter());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                load();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                loadReplys(position);
            }
        });
    }

    abstract Observable<M> commentPage(int page);

    abstract List<WokDetailModel.DataBean.CommentsBean> comments(M value);

    abstract Observable<WorkReplyListModel> replyPage(WokDetailModel.DataBean.CommentsBean comment, int page);

    /** A page of comments failed to load. */
    void pageFailed() {
    }

    void fill(List<WokDetailModel.DataBean.CommentsBean> comments) {
        if (page == 1) {
            commentList.clear();
        }
        if (comments == null || comments.isEmpty()) {
            if (page > 1) {
                page--;
            }
            adapter.notifyDataSetChanged();
            adapter.loadMoreEnd();
            return;
        }
        commentList.addAll(comments);
        adapter.notifyDataSetChanged();
        //如果评论条数<10，则说明是最后一页
        if (10 > commentList.size()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 评论分页
     */
    void load() {
        commentPage(page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(M value) {
                        fill(value == null ? null : comments(value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page > 1) {
                            page--;
                        }
                        pageFailed();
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
        if (size % 10 != 0) {
            return;
        }
        DetailRequests.appendReplys(replyPage(comment, size / 10 + 1), compositeDisposable, comment, adapter);
    }
}
