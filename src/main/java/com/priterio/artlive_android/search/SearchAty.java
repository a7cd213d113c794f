/*
 * Shows a search box with live suggestions drawn from a fixed in-memory list of twenty strings,
 * plus buttons that open category search screens. Each text change cancels any filter run still
 * pending and empties hintList. For non-empty input it then streams the list through a substring
 * filter, appends the matches to hintList, and shows the suggestion group on completion only if
 * something matched. onCreate must run init before initView, because the watcher relies on the
 * adapter, hintList and compositeDisposable created in init. onDestroy clears the disposables so
 * that no pending run reaches the views afterwards.
 */
package com.priterio.artlive_android.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyListView;
import com.priterio.artlive_android.search.adapter.SearchAutoEditAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchAty extends BasicActivity {

    private Context context;
    @ViewInject(R.id.search_aty_auto_tv)
    private EditText search_aty_auto_tv;
    @ViewInject(R.id.search_aty_auto_listview)
    private MyListView search_aty_auto_listview;
    private SearchAutoEditAdapter adapter;
    /**
     * Source strings for the suggestions; filled once in init and only read afterwards.
     */
    private List<String> list;
    private CompositeDisposable compositeDisposable;
    /**
     * Latest text of the search field, written on each change and read by the filter predicate.
     */
    private String input_str;
    @ViewInject(R.id.search_aty_auto_listview_group)
    private RelativeLayout search_aty_auto_listview_group;
    private List<String> hintList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_aty);
        // xUtils resolves the @ViewInject fields from the inflated layout, so this must follow
        // setContentView and come before any use of those fields in init and initView.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * The adapter is bound to hintList, not to the full list, so the suggestion list starts empty.
     */
    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        list = new ArrayList<>();
        hintList = new ArrayList<>();
        list.add("你好");

        list.add("见到你好");
        list.add("我你好");
        list.add("他你好");
        list.add("w你好");
        list.add("h你好");
        list.add("q你好");
        list.add("a你好");
        list.add("s你好");
        list.add("d你好");
        list.add("b你好");
        list.add("j你好");
        list.add("k你好");
        list.add("l你好");
        list.add("p你好");
        list.add("o你好");
        list.add("i你好");
        list.add("t你好");
        list.add("y你好");
        list.add("e你好");
        // hintList backs the hint adapter. The watcher only clears and refills it before
        // notifyDataSetChanged and never assigns a new list.
        adapter = new SearchAutoEditAdapter(context, hintList);
        search_aty_auto_listview.setAdapter(adapter);


    }

    private void initView() {
        // Only onTextChanged does any work; the other two callbacks are empty.
        search_aty_auto_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                input_str = s.toString();
                // A filter run of the previous text still queued must not add its hints after
                // they are cleared below.
                compositeDisposable.clear();
                // TextUtils.isEmpty is true for an empty field, for example after the last
                // character is deleted, so the hints are hidden without running the filter.
                if (TextUtils.isEmpty(s)) {
                    hintList.clear();
                    search_aty_auto_listview_group.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    // drop hints of the previous input before filtering anew
                    hintList.clear();
                    // Filtering runs on the computation scheduler. Results and completion arrive
                    // on the main thread, so hintList and the views are touched only there.
                    Observable.fromIterable(list)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String s) throws Exception {
                                    // Plain, case-sensitive substring match against input_str.
                                    // Typing "w" keeps only "w你好", while an input found in no
                                    // entry yields no items, and onComplete then hides the group.
                                    if (s.contains(input_str)) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            }).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so the next keystroke and onDestroy can dispose it.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(String value) {
                            // Only appends. The list was emptied in onTextChanged before this run
                            // subscribed, so it holds only this run's matches.
                            hintList.add(value);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // The adapter is notified in both branches so its rows match hintList,
                            // and the group's visibility follows whether any match was found.
                            if (hintList.isEmpty()) {
                                adapter.notifyDataSetChanged();
                                search_aty_auto_listview_group.setVisibility(View.GONE);
                            } else {
                                adapter.notifyDataSetChanged();
                                search_aty_auto_listview_group.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Each registered id starts one search screen with a bare Intent that carries no extras, so
     * the typed text is not handed to the screen being opened. Any id outside the list falls to
     * default and does nothing.
     */
    @OnClick({R.id.search_aty_search_btn, R.id.search_aty_student_group, R.id.search_aty_master_group, R.id.search_aty_work_group, R.id.search_aty_valuable_group, R.id.search_aty_live_group, R.id.search_aty_notice_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_aty_search_btn:
                startActivity(new Intent(context, SearchCompositeAty.class));
                break;
            case R.id.search_aty_student_group:
                startActivity(new Intent(context, SearchStudentAty.class));
                break;
            case R.id.search_aty_master_group:
                startActivity(new Intent(context, SearchMasterAty.class));
                break;
            case R.id.search_aty_work_group:
                startActivity(new Intent(context, SearchWorkAty.class));
                break;
            case R.id.search_aty_valuable_group:
                startActivity(new Intent(context, SearchValuableAty.class));
                break;
            case R.id.search_aty_live_group:
                startActivity(new Intent(context, SearchLiveAty.class));
                break;
            case R.id.search_aty_notice_group:
                startActivity(new Intent(context, SearchNoticeAty.class));
                break;
            default:
                break;
        }
    }
}
