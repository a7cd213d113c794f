/*
 * Lets the user pick majors and colleges from two grids and saves the picks to their profile.
 * onCreate loads both lists from the server and puts a multiple-choice adapter on each grid. Each
 * adapter reports its selection back through onItemSelect or onSItemSelect, which store the list
 * and refresh the count label. Skip and done both run pushData, which joins each list with commas
 * and sends the two strings with the user id, and the page closes once the server accepts them.
 */
package com.priterio.artlive_android.user_ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.StackActivity;
import com.priterio.artlive_android.customview.MyGridView;
import com.priterio.artlive_android.globainterface.IPreference;
import com.priterio.artlive_android.globainterface.IUpDataUser;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.user_ui.adapter.MajorMultipleChoiceAdapter;
import com.priterio.artlive_android.user_ui.adapter.SchoolMultipleChoiceAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity serves as the selection callback for both adapters; loadmajorList passes it in when
 * it builds them.
 */
public class UserMajorSelectAty extends StackActivity implements MajorMultipleChoiceAdapter.ItemSelectCallBack, SchoolMultipleChoiceAdapter.SItemSelectCallBack {


    @ViewInject(R.id.usermajor_select_atygridview)
    private MyGridView majorGridView;//专业选择选择框

    @ViewInject(R.id.userschool_select_atygridview)
    private MyGridView schoolGridView;//学校选择选择框

    /**
     * Shows the combined number of picks across both grids, or the prompt 请选择 when there are none.
     */
    @ViewInject(R.id.usermajor_select_aty_num)
    private TextView usermajor_select_aty_num;

    private Context context;
    private CompositeDisposable compositeDisposable;//事物订阅管理

    /**
     * Null until the matching adapter first reports a selection, or until pushData sends it empty.
     */
    private List<String> majornums;
    private List<String> schoolnums;

    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usermajor_select_aty);

        //注入框架！！注意！必须写在 setContentView之后
        ViewUtils.inject(this);

        //初始化标题头
        setTitleTheme(this, true);

        init();
        loadmajorList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposes the list and update requests if still in flight, so their callbacks do not touch
        // an activity that is already destroyed.
        compositeDisposable.clear();
    }


    private void init(){

        context = this;
        compositeDisposable = new CompositeDisposable();
    }



    @OnClick({R.id.usermajor_select_aty_jump, R.id.usermajor_select_aty_unistar_btn, R.id.complete_userinfo_aty_cancle})
    public void onClick(View v){

        switch (v.getId()){

            //跳过
            case R.id.usermajor_select_aty_jump:


            //完成按钮
            case R.id.usermajor_select_aty_unistar_btn:

                pushData();
                break;

            //取消按钮
            case R.id.complete_userinfo_aty_cancle:

                finish();
                break;

            default:

                break;
        }
    }

    //专业列表回调
    @Override
    public void onItemSelect(List<String> selectList) {

        // Replaces this grid's previous selection. The label then adds up both grids again.
        majornums = selectList;

        showNum();
    }


    //学校回调
    @Override
    public void onSItemSelect(List<String> selectList) {

        schoolnums = selectList;

        showNum();
    }

    //提交数据
    private void pushData(){

        // Collects the college names as one comma-separated string.
        StringBuilder schooltype = new StringBuilder("");

        // A list never reported is sent empty when the other one was, so a choice made in only one
        // grid is still saved. If neither list was ever reported, the page closes without sending
        // anything.
        if(schoolnums == null && majornums != null){
            schoolnums = new ArrayList<>();
        }else if(majornums == null && schoolnums != null){
            majornums = new ArrayList<>();
        }
        if(schoolnums == null){

            finish();
        }else {

            // A comma follows every item except the last. For example, ["a","b","c"] becomes
            // "a,b,c", ["a"] becomes "a", and an empty list becomes "".
            for(int i = 0; i < schoolnums.size(); i++){

                schooltype.append(schoolnums.get(i));
                if(schoolnums.size() != 1 && schoolnums.size() - 1!= i){

                    schooltype.append(",");
                }
            }

            // Built the same way from the majors, e.g. ["x","y"] becomes "x,y".
            StringBuilder majortype = new StringBuilder("");
            if(majornums == null){

                finish();
            }else {

                for(int i = 0; i < majornums.size(); i++){

                    majortype.append(majornums.get(i));
                    if(majornums.size() != 1 && majornums.size() - 1!= i){

                        majortype.append(",");
                    }
                }

                //请求网络
                HttpHelp.baseHttpRequest(context, "https://api.example-service.example/union/").create(IUpDataUser.class).upDataUserInfo(HttpHelp.getUserId(context), majortype.toString(), schooltype.toString()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BasicSuccessModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(BasicSuccessModel value) {

                                // The page closes only when the update succeeded; otherwise the
                                // server's reason is shown and the choice stays.
                                if(showDialog(value, "提交失败")){
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                // The page stays open after a network error, so the user can try
                                // submitting again.
                                show_error_Dialog("提交失败", "请检查网络");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    //显示数字
    private void showNum(){

        // A local count that skips any grid not yet reported. For example, 2 majors and 1 college
        // show "3", and no picks show 请选择.
        int num = 0;

        if(majornums != null){
            num += majornums.size();
        }

        if(schoolnums != null){
            num += schoolnums.size();
        }

        if (num <= 0){

            usermajor_select_aty_num.setText("请选择");
        }else {
            usermajor_select_aty_num.setText(num+"");
        }
    }

    //加载列表
    private void loadmajorList(){


        // Requests the preference lists by path. The response carries majors and colleges, and
        // each goes to its own grid.
        HttpHelp.baseHttpRequest(context, "https://api.example-service.example/union/").create(IPreference.class).getMajorList("/v1/m/user/preference")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreferenceListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PreferenceListModel value) {



                        // A null response leaves both grids without adapters; an error shows a
                        // message.
                        if(value != null){

                            // Passing the activity as callback is what routes taps in each grid
                            // back to onItemSelect or onSItemSelect.
                            majorGridView.setAdapter(new MajorMultipleChoiceAdapter(UserMajorSelectAty.this, value.getData().getMajors(), context));
                            schoolGridView.setAdapter(new SchoolMultipleChoiceAdapter(UserMajorSelectAty.this, value.getData().getColleges(), context));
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
}
