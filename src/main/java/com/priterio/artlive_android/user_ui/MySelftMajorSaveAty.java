/*
 * Editing screen for the user's chosen majors and colleges. On create it loads the user's lists
 * through IMyPreference and builds one multiple-choice adapter per grid from the response. The
 * save button, and the jump view that shares its handler, read the current selections back from
 * the two adapters, join them and post them through ISaveMajor with the stored user id. Both
 * requests add their Disposable to compositeDisposable, which onDestroy clears.
 */
package com.priterio.artlive_android.user_ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.MyGridView;
import com.priterio.artlive_android.globainterface.IMyPreference;
import com.priterio.artlive_android.globainterface.ISaveMajor;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.adapter.MySelectMajorMultipleChoiceAdapter;
import com.priterio.artlive_android.user_ui.adapter.MySelectSchoolMultipleChoiceAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-我的专业-编辑
 */
public class MySelftMajorSaveAty extends BasicActivity implements
        MySelectMajorMultipleChoiceAdapter.ItemSelectCallBack,
        MySelectSchoolMultipleChoiceAdapter.SItemSelectCallBack {
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Filled only in pushData from the school adapter's getSelectList, after being cleared there
     * first.
     */
    private List<String> schoolnums = new ArrayList<>();
    /**
     * Filled only in pushData from the major adapter's getSelectList, the same way as schoolnums.
     */
    private List<String> majornums = new ArrayList<>();
    @ViewInject(R.id.userschool_select_atygridview)
    private MyGridView schoolGridView;
    @ViewInject(R.id.usermajor_select_atygridview)
    private MyGridView majorGridView;
    @ViewInject(R.id.usermajor_select_aty_jump)
    private TextView usermajor_select_aty_jump;
    @ViewInject(R.id.usermajor_select_aty_unistar_btn)
    private TextView usermajor_select_aty_unistar_btn;
    @ViewInject(R.id.usermajor_select_aty_num)
    private TextView usermajor_select_aty_num;
    private int num;
    //专业列表
    private List<PreferenceListModel.DataBean.MajorsBean> majors;
    //院校列表
    private List<PreferenceListModel.DataBean.CollegesBean> colleges;
    /**
     * Null until loadmajorList's onNext builds it, and pushData returns early while either adapter
     * is null.
     */
    private MySelectMajorMultipleChoiceAdapter majorMultipleChoiceAdapter;
    private MySelectSchoolMultipleChoiceAdapter schoolMultipleChoiceAdapter;


    /**
     * inject must run before init, which changes the injected views; loadmajorList then starts the
     * single load of this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usermajor_select_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        loadmajorList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the load or save still in flight, so its observer cannot build adapters, show
        // dialogs or finish after the activity is gone.
        compositeDisposable.clear();
    }


    /**
     * Hides the jump link and the counter and sets the button text to 保存, so the screen offers
     * only save and cancel.
     */
    private void init() {
        majors = new ArrayList<>();
        colleges = new ArrayList<>();
        context = this;
        compositeDisposable = new CompositeDisposable();
        usermajor_select_aty_jump.setVisibility(View.GONE);
        usermajor_select_aty_num.setVisibility(View.GONE);
        usermajor_select_aty_unistar_btn.setText("保存");
    }


    /**
     * Jump and save both lead to pushData, although init hides the jump view.
     */
    @OnClick({R.id.usermajor_select_aty_unistar_btn, R.id.complete_userinfo_aty_cancle, R.id.usermajor_select_aty_jump
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usermajor_select_aty_jump:
            case R.id.usermajor_select_aty_unistar_btn:
                pushData();
                break;
            case R.id.complete_userinfo_aty_cancle:
                finish();
                break;
        }
    }


    /**
     * The selection is read from the adapters when saving, so this callback stores nothing.
     */
    @Override
    public void onItemSelect(List<String> majornums) {
    }

    /**
     * The school selection is likewise read from its adapter in pushData, so nothing is kept here.
     */
    @Override
    public void onSItemSelect(List<String> schoolnums) {
    }


    /**
     * The lists are cleared and refilled from the adapters on each tap, so repeated saves do not
     * pile up entries. Both adapters are created only in loadmajorList's onNext, so saving depends
     * on that load having finished; until then a tap sends nothing. Each list is joined with
     * commas. For example, ["3","7","9"] becomes "3,7,9", ["3"] becomes "3", and an empty list
     * becomes "".
     */
    private void pushData() {
        if (majorMultipleChoiceAdapter == null || schoolMultipleChoiceAdapter == null) return;
        schoolnums.clear();
        majornums.clear();
        majornums.addAll(majorMultipleChoiceAdapter.getSelectList());
        schoolnums.addAll(schoolMultipleChoiceAdapter.getSelectList());
        StringBuilder schooltype = new StringBuilder("");
        if (schoolnums != null) {
            for (int i = 0; i < schoolnums.size(); i++) {
                schooltype.append(schoolnums.get(i));
                if (schoolnums.size() != 1) {
                    if (!(schoolnums.size() - 1 == i)) {
                        schooltype.append(",");
                    }
                }
            }
        }

        StringBuilder majortype = new StringBuilder("");
        if (majornums != null) {
            for (int i = 0; i < majornums.size(); i++) {
                majortype.append(majornums.get(i));
                if (majornums.size() != 1) {
                    if (!(majornums.size() - 1 == i)) {
                        majortype.append(",");
                    }
                }
            }
        }


        // Sends the stored user id with the joined majors first and the joined schools second. It
        // runs on the io scheduler and reports on the main thread, where the observer can show
        // dialogs and finish.
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(ISaveMajor.class)
                .saveMajor(HttpHelp.getUserId(context), majortype.toString(), schooltype.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasicSuccessModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicSuccessModel basicSuccessModel) {
                        // The screen closes only when the server accepted the save.
                        if (showDialog(basicSuccessModel, "保存失败"))
                            finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save keeps the screen and the selection, with a message.
                        show_error_Dialog("保存失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    private void showNum() {
        int num = 0;
        if (majornums != null) {
            num += majornums.size();
        }
        if (schoolnums != null) {
            num += schoolnums.size();
        }
        if (num <= 0) {
            usermajor_select_aty_num.setText("请选择");
        } else {
            usermajor_select_aty_num.setText(num + "");
        }

    }

    /**
     * 获取专业列表
     */
    private void loadmajorList() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IMyPreference.class)
                .getMajorList(HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreferenceListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PreferenceListModel preferenceListModel) {
                        // A non-null response replaces both lists and builds fresh adapters, and
                        // from then on pushData can send. The adapters get the response's own
                        // lists, not the majors and colleges fields filled just above.
                        if (preferenceListModel != null) {
                            colleges.clear();
                            majors.clear();
                            colleges.addAll(preferenceListModel.getData().getColleges());
                            majors.addAll(preferenceListModel.getData().getMajors());
                            majorMultipleChoiceAdapter = new MySelectMajorMultipleChoiceAdapter(MySelftMajorSaveAty.this, preferenceListModel.getData().getMajors(), context);
                            majorGridView.setAdapter(majorMultipleChoiceAdapter);
                            schoolMultipleChoiceAdapter = new MySelectSchoolMultipleChoiceAdapter(MySelftMajorSaveAty.this, preferenceListModel.getData().getColleges(), context);
                            schoolGridView.setAdapter(schoolMultipleChoiceAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no response, no adapters exist, so taps on save keep doing nothing.
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
