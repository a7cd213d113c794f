/*
 * Shared network calls for work and post detail pages, run with RxJava on an io thread and
 * answered on the main thread. Each subscription is added to the caller's CompositeDisposable, so
 * the page can cancel it. toggle runs a callback only after a successful reply, and appendReplys
 * merges a fetched page of replies into a comment and refreshes the adapter.
 */
package com.priterio.artlive_android.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priterio.artlive_android.model.BasicSuccessModel;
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
 * The requests a work detail and a post detail make alike: praise or favourite, and a comment's
 * next page of replies.
 */
final class DetailRequests {

    /**
     * Private constructor: only the static methods are used.
     */
    private DetailRequests() {
    }

    /**
     * 赞/收藏与取消，服务器成功后才改变状态: done runs only on the server's success.
     */
    static void toggle(Observable<BasicSuccessModel> request, final CompositeDisposable compositeDisposable, final Runnable done) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        // Code 0 means success; any other code, a null reply or an error leaves
                        // the caller's state unchanged, because done never runs.
                        if (value != null && value.getCode() == 0) {
                            done.run();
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

    /**
     * Adds the answered page of replies to the comment's replies.
     */
    static void appendReplys(Observable<WorkReplyListModel> request, final CompositeDisposable compositeDisposable,
                             final WokDetailModel.DataBean.CommentsBean comment, final BaseQuickAdapter adapter) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkReplyListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WorkReplyListModel value) {
                        // A reply without data or list changes nothing; successive calls append
                        // their pages in the order the replies arrive.
                        if (value != null && value.getData() != null && value.getData().getList() != null) {
                            // Builds a new list from the old replies plus the new page, so 3 held
                            // and 5 fetched give 8, and sets it on the comment; the comment's
                            // previous list is never changed in place.
                            List<WorkReplyListModel.DataBean.ListBean> replys = new ArrayList<>();
                            if (comment.getReplys() != null) {
                                replys.addAll(comment.getReplys());
                            }
                            replys.addAll(value.getData().getList());
                            comment.setReplys(replys);
                            // notifyDataSetChanged redraws the whole list, because the comment's
                            // position isn't known here.
                            adapter.notifyDataSetChanged();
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
}
