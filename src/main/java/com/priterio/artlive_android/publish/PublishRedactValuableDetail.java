/*
 * Form for publishing a post. The user picks a category from a horizontal list loaded from the
 * server and one or more majors from the app-wide cached majors, then enters a title and body,
 * optionally with one attachment handled by the base class. The two adapters report their
 * selections through callbacks into selectTypes and selectLists. The submit tap checks these
 * together with the text fields and the upload state. A valid form is sent once, with the majors
 * joined by commas and only the first selected category, and the base class's post closes the
 * screen on success.
 */
package com.priterio.artlive_android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IHomeValuableSortList;
import com.priterio.artlive_android.globainterface.IPublishRedactValuableDetail;
import com.priterio.artlive_android.model.HomeValuableSortListModel;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.adapter.PublishRedactValuableDetailTypeAdapter;
import com.priterio.artlive_android.publish.adapter.PublishRedactWokDetailTypeAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子：分类（单选）、专业、标题、内容、音频图片或视频
 */
public class PublishRedactValuableDetail extends PublishMediaBasicActivity {
    @ViewInject(R.id.publish_redact_valuable_detail_typerecyclerview)
    private RecyclerView typerecyclerview;
    @ViewInject(R.id.publish_redact_valuable_detail_majorrecyclerview)
    private RecyclerView majorrecyclerview;
    @ViewInject(R.id.publish_redact_valuable_detail_title_ed)
    private EditText publish_redact_valuable_detail_title_ed;
    @ViewInject(R.id.publish_redact_valuable_detail_input)
    private EditText publish_redact_valuable_detail_input;
    @ViewInject(R.id.publish_redact_valuable_detail_mediatv)
    private TextView publish_redact_valuable_detail_mediatv;
    @ViewInject(R.id.publish_redact_valuable_detail_btn)
    private Button publish_redact_valuable_detail_btn;

    private Context context;
    /**
     * Filled by loadSort; the type adapter holds this same list, so appending and then notifying
     * refreshes it.
     */
    private List<HomeValuableSortListModel.DataBean.ListBean> typelist;
    private PublishRedactValuableDetailTypeAdapter typeAdapter;
    /**
     * Both lists are replaced on every adapter callback, so they always mirror the current
     * selections; selectLists holds the chosen major ids.
     */
    private List<String> selectTypes;
    private List<String> selectLists;

    /**
     * Starts the screen with no extras, since everything the form needs is loaded or cached.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishRedactValuableDetail.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_redact_valuable_detail);
        // Views must be injected before init, which configures the injected RecyclerViews.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        // initMedia must run before loadSort, because it creates the compositeDisposable that
        // loadSort's subscription is added to.
        initMedia(publish_redact_valuable_detail_mediatv);
        loadSort();
    }

    private void init() {
        context = this;
        selectTypes = new ArrayList<>();
        selectLists = new ArrayList<>();
        typelist = new ArrayList<>();
        typeAdapter = new PublishRedactValuableDetailTypeAdapter(context, typelist);
        LinearLayoutManager typeManager = new LinearLayoutManager(context);
        // Categories scroll horizontally in one row; the majors list below is set up the same way.
        typeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typerecyclerview.setLayoutManager(typeManager);
        typerecyclerview.setAdapter(typeAdapter);
        typeAdapter.setSelectCallBack(new PublishRedactValuableDetailTypeAdapter.ItemSelectCallBack() {
            @Override
            public void onItemSelect(List<String> selectList) {
                // The callback passes the whole current selection, so the old one is cleared first
                // rather than merged.
                selectTypes.clear();
                selectTypes.addAll(selectList);
            }
        });

        List<PreferenceListModel.DataBean.MajorsBean> majors = new ArrayList<>();
        ArtliveApp artliveApp = (ArtliveApp) getApplication();
        // With no cached majors the list stays empty, nothing can be chosen, and the submit check
        // never passes.
        if (artliveApp.getMajorsBeen() != null) {
            majors.addAll(artliveApp.getMajorsBeen());
        }
        // The majors adapter is kept only in this local and its callback, because nothing else
        // reads it.
        PublishRedactWokDetailTypeAdapter majorAdapter = new PublishRedactWokDetailTypeAdapter(context, majors);
        LinearLayoutManager majorManager = new LinearLayoutManager(context);
        majorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        majorrecyclerview.setLayoutManager(majorManager);
        majorrecyclerview.setAdapter(majorAdapter);
        majorAdapter.setSelectCallBack(new PublishRedactWokDetailTypeAdapter.ItemSelectCallBack() {
            @Override
            public void onItemSelect(List<String> selectList) {
                selectLists.clear();
                selectLists.addAll(selectList);
            }
        });
    }

    @OnClick({R.id.publish_redact_valuable_detail_cancle, R.id.publish_redact_valuable_detail_audio,
            R.id.publish_redact_valuable_detail_image, R.id.publish_redact_valuable_detail_video, R.id.publish_redact_valuable_detail_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_redact_valuable_detail_cancle:
                finish();
                break;
            case R.id.publish_redact_valuable_detail_audio:
                requestMedia("音频");
                break;
            case R.id.publish_redact_valuable_detail_image:
                requestMedia("图片");
                break;
            case R.id.publish_redact_valuable_detail_video:
                requestMedia("视频");
                break;
            case R.id.publish_redact_valuable_detail_btn:
                String title = publish_redact_valuable_detail_title_ed.getText().toString();
                String content = publish_redact_valuable_detail_input.getText().toString();
                // A type, at least one major, a title and text are required, and a chosen file
                // must have finished uploading; otherwise the tap does nothing.
                if (selectTypes.isEmpty() || selectLists.isEmpty() || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
                        || (mediaType != null && TextUtils.isEmpty(mediaPath))) {
                    return;
                }
                // Reached only when every check passes; postValuable disables the button, so
                // further taps during posting do nothing.
                postValuable(title, content);
                break;
        }
    }

    //帖子分类
    private void loadSort() {
        HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IHomeValuableSortList.class)
                .getSortList("/v1/m/artcircle/categories")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeValuableSortListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HomeValuableSortListModel value) {
                        // Each level is checked, so a partial answer just leaves the category list
                        // empty.
                        if (value != null && value.getData() != null && value.getData().getList() != null) {
                            // Rows are appended, not replaced; loadSort runs once per screen, from
                            // onCreate.
                            typelist.addAll(value.getData().getList());
                            typeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The form stays open without categories, so no type can be chosen and
                        // submit stays blocked.
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发布帖子，专业id以逗号连接
     */
    private void postValuable(String title, String content) {
        // For example, selectLists ["3", "8"] builds "3,8"; a single major gives just its id with
        // no comma.
        StringBuilder majorids = new StringBuilder();
        for (int i = 0; i < selectLists.size(); i++) {
            if (i > 0) {
                majorids.append(",");
            }
            majorids.append(selectLists.get(i));
        }
        // Disabled before the request so repeated taps cannot post twice; post turns it back on
        // after any failure.
        publish_redact_valuable_detail_btn.setEnabled(false);
        // selectTypes.get(0) cannot fail here, because onClick returns when the list is empty;
        // mediaPath is empty and mediaType null when no attachment was chosen or its upload
        // failed.
        post(HttpHelp.baseHttpRequest(context, "https://www.campus-app.example/union/").create(IPublishRedactValuableDetail.class)
                .postRedactValuable(HttpHelp.getUserId(context), majorids.toString(), selectTypes.get(0), title, mediaPath, mediaType, content),
                publish_redact_valuable_detail_btn, "发布失败");
    }
}
