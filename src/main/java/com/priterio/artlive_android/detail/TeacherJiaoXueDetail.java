/*
 * Shows one of the teacher's own live sessions and, depending on its status, offers to start the
 * live stream or to publish homework. start packs the id into the intent, onCreate reads it and
 * requests the detail once, and fillData keeps the result in dataBeans for the two action buttons.
 * The request's subscription is held in compositeDisposable and cleared in onDestroy.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IMyAllLiveDetail;
import com.priterio.artlive_android.livestreaming.LiveStreamlingAty;
import com.priterio.artlive_android.model.MyAllLiveDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishBuZhiZuoYeDetail;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TeacherJiaoXueDetail extends BasicActivity {
    @ViewInject(R.id.teacher_jiaoxue_detail_timestatus_group)
    private RelativeLayout teacher_jiaoxue_detail_timestatus_group;
    @ViewInject(R.id.teacher_jiaoxue_detail_img)
    private RoundedImageView teacher_jiaoxue_detail_img;
    @ViewInject(R.id.teacher_jiaoxue_detail_intro)
    private TextView teacher_jiaoxue_detail_intro;
    @ViewInject(R.id.teacher_jiaoxue_detail_livetype)
    private TextView teacher_jiaoxue_detail_livetype;
    @ViewInject(R.id.teacher_jiaoxue_detail_livetime)
    private TextView teacher_jiaoxue_detail_livetime;
    @ViewInject(R.id.teacher_jiaoxue_detail_price)
    private TextView teacher_jiaoxue_detail_price;
    @ViewInject(R.id.teacher_jiaoxue_detail_bottom_group)
    private RelativeLayout teacher_jiaoxue_detail_bottom_group;
    @ViewInject(R.id.teacher_jiaoxue_detail_changebtn)
    private Button teacher_jiaoxue_detail_changebtn;
    @ViewInject(R.id.teacher_jiaoxue_detail_deletebtn)
    private Button teacher_jiaoxue_detail_deletebtn;
    @ViewInject(R.id.teacher_jiaoxue_detail_statusimg)
    private ImageView teacher_jiaoxue_detail_statusimg;
    @ViewInject(R.id.teacher_jiaoxue_detail_statustv)
    private TextView teacher_jiaoxue_detail_statustv;

    @ViewInject(R.id.teacher_jiaoxue_detail_startbuzhi)
    private TextView teacher_jiaoxue_detail_startbuzhi;
    @ViewInject(R.id.teacher_jiaoxue_detail_startlive)
    private TextView teacher_jiaoxue_detail_startlive;


    private CompositeDisposable compositeDisposable;

    private Context context;

    /**
     * It is 0 when the extra is missing.
     */
    private int id;//直播间或者布置作业id
    /**
     * Null until the detail loads; the start-live handler checks it before use.
     */
    private MyAllLiveDetailModel.DataBean dataBeans;

    /**
     * Launch helper whose extra key must match the one init reads.
     */
    public static void start(Activity context, int work_id) {
        Intent starter = new Intent(context, TeacherJiaoXueDetail.class);
        starter.putExtra("work_id", work_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_jiaoxue_detail);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
        // The detail is loaded only once here, so changes made on the live or homework screens
        // appear only when the activity is created again.
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the request if it is still running, so its callback does not touch destroyed
        // views.
        compositeDisposable.clear();
    }
    private void init(){
        context = this;
        compositeDisposable = new CompositeDisposable();
        if(getIntent()!=null){
            id = getIntent().getIntExtra("work_id",0);
        }
    }
    private void initView(){

    }
    @OnClick({R.id.teacher_jiaoxue_detail_cancle,R.id.teacher_jiaoxue_detail_startlive,R.id.teacher_jiaoxue_detail_startbuzhi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teacher_jiaoxue_detail_cancle:
                finish();
                break;
            case R.id.teacher_jiaoxue_detail_startlive://开始直播
                if(dataBeans !=null){
                    // Passes the session's id and title from the loaded detail rather than the
                    // intent id.
                    LiveStreamlingAty.start((Activity)context,dataBeans.getId(),dataBeans.getTitle());
                }
                break;
            case R.id.teacher_jiaoxue_detail_startbuzhi://发布作业
                // Passes the id and type from the loaded detail.
                PublishBuZhiZuoYeDetail.start((Activity)context,dataBeans.getId(),dataBeans.getType());
                break;
        }

    }

    /**
     * Fetches the detail by id alone, with no user id; a null body is ignored and an error shows a
     * load failure dialog.
     */
    private void loadContent() {
        HttpHelp.baseHttpRequest(context, "https://www.service.example/union/").create(IMyAllLiveDetail.class).
                getLiveDetail(id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<MyAllLiveDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(MyAllLiveDetailModel value) {
                        if(value != null){
                            fillData(value.getData());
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

    /**
     * Null data leaves the screen and dataBeans unchanged.
     */
    private void fillData(MyAllLiveDetailModel.DataBean dataBean) {
        if (dataBean != null) {
            dataBeans = dataBean;
            // Status 0 hides the time and bottom groups and enables each start button only when
            // its flag (isLive, isHomewok) is 0. Status 1 shows both groups and the change button
            // but disables both start buttons, and status 2 shows the groups while hiding the
            // change and start buttons. Any other value leaves the views as they were.
            if (dataBean.getStatus() == 0) {
                teacher_jiaoxue_detail_timestatus_group.setVisibility(View.GONE);
                teacher_jiaoxue_detail_bottom_group.setVisibility(View.GONE);
                teacher_jiaoxue_detail_startlive.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_startbuzhi.setVisibility(View.VISIBLE);
                if(dataBean.getIsLive() ==0){
                    teacher_jiaoxue_detail_startlive.setEnabled(true);
                }else{
                    teacher_jiaoxue_detail_startlive.setEnabled(false);
                }
                if(dataBean.getIsHomewok() ==0){
                    teacher_jiaoxue_detail_startbuzhi.setEnabled(true);
                }else{
                    teacher_jiaoxue_detail_startbuzhi.setEnabled(false);
                }
            } else if (dataBean.getStatus() == 1) {
                teacher_jiaoxue_detail_timestatus_group.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_bottom_group.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_changebtn.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_startlive.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_startbuzhi.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_startlive.setEnabled(false);
                teacher_jiaoxue_detail_startbuzhi.setEnabled(false);

            } else if (dataBean.getStatus() == 2) {
                teacher_jiaoxue_detail_timestatus_group.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_bottom_group.setVisibility(View.VISIBLE);
                teacher_jiaoxue_detail_changebtn.setVisibility(View.GONE);
                teacher_jiaoxue_detail_startlive.setVisibility(View.GONE);
                teacher_jiaoxue_detail_startbuzhi.setVisibility(View.GONE);
            }

            teacher_jiaoxue_detail_intro.setText(dataBean.getTitle());
            HttpHelp.glideLoad(context, teacher_jiaoxue_detail_img, dataBean.getCoverImg(), R.mipmap.home_master_viewpagr_normal);
            // The session type is placed in front of a fixed label.
            teacher_jiaoxue_detail_livetype.setText(String.format("%s开播:",dataBean.getType()));
            teacher_jiaoxue_detail_livetime.setText(TimeShift.getTimeData(dataBean.getStartDate()));
            // The price is shown after a yuan sign, e.g. 99 gives ￥99.
            teacher_jiaoxue_detail_price.setText(String.format("￥%s",dataBean.getPrice()));
        }
    }
}
