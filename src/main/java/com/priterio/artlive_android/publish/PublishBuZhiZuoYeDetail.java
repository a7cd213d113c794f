/*
 * Collects a title, a description and one or more chosen major categories for a course assignment
 * and posts them to the server. start() passes the course id and source as extras, and init reads
 * them back and fills the horizontal category list from the majors cached on the application
 * object. The adapter's selection callback keeps selectLists current, and the submit click checks
 * that all three inputs are present. postWork then sends the request with RxJava and closes the
 * screen on a successful reply.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.ITeacherPostWork;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.adapter.PublishRedactWokDetailTypeAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业详细内容
 */

public class PublishBuZhiZuoYeDetail extends BasicActivity {

    //选择的分类
    @ViewInject(R.id.publish_buzhizuoye_detail_majorrecyclerview)
    private RecyclerView majorrecyclerview;
    //发布老师作品的标题
    @ViewInject(R.id.publish_buzhizuoye_detail_title_ed)
    private EditText publish_buzhizuoye_detail_title_ed;
    //发布老师作品的介绍
    @ViewInject(R.id.publish_buzhizuoye_detail_input)
    private EditText publish_buzhizuoye_detail_input;
    //发布老师作品的按钮
    @ViewInject(R.id.publish_buzhizuoye_detail_coachbtn)
    private TextView publish_buzhizuoye_detail_coachbtn;
    /**
     * Read from the "course_id" extra; stays 0 when the extra is absent.
     */
    private int courseId; //课程id
    private String source;//作品来源
    private Context context;
    private ArtliveApp artliveApp;
    private List<PreferenceListModel.DataBean.MajorsBean> typelist;
    private PublishRedactWokDetailTypeAdapter adapter;
    /**
     * Holds the selection most recently reported by the adapter; postWork joins these strings into
     * the major id parameter.
     */
    private List<String> selectLists;
    private String title;
    private String content;

    /**
     * @param courseId 课程id
     * @param source   作品来源
     */
    public static void start(Activity activity, int courseId, String source) {
        Intent intent = new Intent(activity, PublishBuZhiZuoYeDetail.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("source_key", source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_buzhizuoye_detail);
        ViewUtils.inject(this);
        setTitleTheme(this,true);
        init();
        initView();
    }

    private void init() {
        context = this;
        artliveApp = (ArtliveApp) context.getApplicationContext();
        typelist = new ArrayList<>();
        selectLists = new ArrayList<>();
        List<PreferenceListModel.DataBean.MajorsBean> majorsBean = artliveApp.getMajorsBeen();
        // When the app has no majors cached, the list stays empty, nothing can be selected and the
        // submit check never passes.
        if (majorsBean != null) {
            typelist.addAll(majorsBean);
        }
        adapter = new PublishRedactWokDetailTypeAdapter(context, typelist);

        if (getIntent() != null) {
            source = getIntent().getStringExtra("source_key");
            courseId = getIntent().getIntExtra("course_id", 0);
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        majorrecyclerview.setLayoutManager(linearLayoutManager);
        majorrecyclerview.setAdapter(adapter);
        adapter.setSelectCallBack(new PublishRedactWokDetailTypeAdapter.ItemSelectCallBack() {
            @Override
            public void onItemSelect(List<String> selectList) {
                // Cleared then refilled so the callback's list replaces the earlier selection
                // instead of adding to it.
                selectLists.clear();
                selectLists.addAll(selectList);
            }
        });
    }

    @OnClick({R.id.publish_buzhizuoye_detail_cancle, R.id.publish_buzhizuoye_detail_coachbtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_buzhizuoye_detail_cancle: {
                finish();
                break;
            }
            case R.id.publish_buzhizuoye_detail_coachbtn: {
                title = publish_buzhizuoye_detail_title_ed.getText().toString();
                content = publish_buzhizuoye_detail_input.getText().toString();
                // Any empty input returns silently, leaving the button enabled and nothing sent.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || selectLists.isEmpty()) {
                    return;
                }
                // Disabled before the request so repeated taps cannot post the work twice; every
                // response path below re-enables it unless the screen closes.
                publish_buzhizuoye_detail_coachbtn.setEnabled(false);
                postWork();
                break;
            }
        }
    }


    /**
     * 发布作品
     */
    private void postWork() {
        // Joins the selected ids with commas and no trailing separator, e.g. ["3","7"] becomes
        // "3,7" and ["3"] becomes "3".
        StringBuilder majorids = new StringBuilder();
        if (selectLists != null) {
            for (int i = 0; i < selectLists.size(); i++) {
                majorids.append(selectLists.get(i));
                if (i != selectLists.size() - 1 && selectLists.size() != 1) {
                    majorids.append(",");
                }
            }
        }
        // The call runs on the IO scheduler and its result is delivered on the main thread, where
        // the button state and finish() are handled.
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ITeacherPostWork.class).
                teacherPostWork(courseId, HttpHelp.getUserId(context), title, content,
                        source, majorids.toString()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BasicSuccessModel value) {
                        // A true result from showDialog closes the screen; false keeps the form
                        // filled and re-enables the button so the user can retry.
                        if (showDialog(value, "发布失败")) {
                            finish();
                        } else {
                            publish_buzhizuoye_detail_coachbtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows nothing here; only the button is re-enabled for
                        // another attempt.
                        publish_buzhizuoye_detail_coachbtn.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
