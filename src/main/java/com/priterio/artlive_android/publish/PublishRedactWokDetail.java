/*
 * Form for handing in homework on a chosen exercise or asking a question: the user picks majors,
 * enters text, may attach one file and marks whether the work is public. A valid tap only opens
 * AlertBottom's pay window with the user id, teacher id, loaded price and type. The actual
 * submission starts when a broadcast with ACTION arrives, which payReceiver turns into postWork
 * with the order number held by the application. Exercise details, loaded only when workId is not
 * 0, supply the source and teacher id. The price must have loaded before submit is accepted, and
 * postWork closes the screen when the answer's code is 0.
 */
package com.priterio.artlive_android.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IDefaulPrice;
import com.priterio.artlive_android.globainterface.IPublishRedactWokDetail;
import com.priterio.artlive_android.globainterface.IPublishWokDetail;
import com.priterio.artlive_android.model.DefaultPriceModel;
import com.priterio.artlive_android.model.PreferenceListModel;
import com.priterio.artlive_android.model.PublicWorkModel;
import com.priterio.artlive_android.model.PublishWokDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.adapter.PublishRedactWokDetailTypeAdapter;
import com.priterio.artlive_android.utils.AlertBottom;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交作业（选择的练习，type 1）或提问（type 2）：专业、内容、音频图片或视频、是否公开；
 * 付费后支付界面发送本类名的广播，收到后提交
 */
public class PublishRedactWokDetail extends PublishMediaBasicActivity {
    /**
     * Equal to this class's full name; it is the only action that payReceiver is registered for.
     */
    public static final String ACTION = "com.priterio.artlive_android.publish.PublishRedactWokDetail";
    //练习的标题和要求（提问时隐藏）
    @ViewInject(R.id.publish_redact_wok_detail_subject)
    private TextView publish_redact_wok_detail_subject;
    @ViewInject(R.id.publish_redact_wok_detail_majorrecyclerview)
    private RecyclerView majorrecyclerview;
    @ViewInject(R.id.publish_redact_wok_detail_input)
    private EditText publish_redact_wok_detail_input;
    @ViewInject(R.id.publish_redact_wok_detail_mediatv)
    private TextView publish_redact_wok_detail_mediatv;
    @ViewInject(R.id.publish_redact_wok_detail_permission)
    private CheckBox publish_redact_wok_detail_permission;
    @ViewInject(R.id.publish_redact_wok_detail_price)
    private TextView publish_redact_wok_detail_price;
    @ViewInject(R.id.publish_redact_wok_detail_btn)
    private Button publish_redact_wok_detail_btn;

    private Context context;
    private ArtliveApp artliveApp;
    private int workId;//练习id，提问时为0
    /**
     * Either 1 or 2 as passed to start, or 0 when the extra is missing; it is handed on to the pay
     * window.
     */
    private int type;
    /**
     * Null until loadSubject succeeds and always null for questions; postWork uses it to choose
     * the source and teacher id.
     */
    private PublishWokDetailModel.DataBean subject;
    //辅导价格，加载前为 null，不能提交
    private Double price;
    private List<String> selectLists;
    /**
     * Captured on the submit tap, so postWork, which runs later from the broadcast, sends the text
     * that was checked at that tap.
     */
    private String content;

    //支付成功（支付宝、微信、支付结果页）后提交作业
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The application's pay flag is cleared before posting, and the order number comes
            // from the application, so nothing is read from the broadcast Intent.
            artliveApp.setPay(false);
            postWork(artliveApp.getWorkOrder());
        }
    };

    /**
     * @param workId 练习id，提问时为0
     * @param type   1 提交作业，2 提问
     */
    public static void start(Activity activity, int workId, int type) {
        // work_id is read back with a default of 0, which is also the value meaning no exercise.
        Intent intent = new Intent(activity, PublishRedactWokDetail.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("work_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_redact_wok_detail);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initMedia(publish_redact_wok_detail_mediatv);
        // From TIRAMISU on, the flag form is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, new IntentFilter(ACTION));
        }
        // Questions, where workId is 0, skip this load, so subject stays null and the subject view
        // stays hidden.
        if (workId != 0) {
            loadSubject();
        }
        // The price loads for both types; until it arrives submit is refused.
        loadPrice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; super.onDestroy runs first and clears the base
        // class's requests.
        unregisterReceiver(payReceiver);
    }

    private void init() {
        context = this;
        artliveApp = (ArtliveApp) getApplication();
        workId = getIntent().getIntExtra("work_id", 0);
        type = getIntent().getIntExtra("work_type", 0);
        selectLists = new ArrayList<>();
        List<PreferenceListModel.DataBean.MajorsBean> typelist = new ArrayList<>();
        // No cached majors means an empty chooser and a submit check that never passes.
        if (artliveApp.getMajorsBeen() != null) {
            typelist.addAll(artliveApp.getMajorsBeen());
        }
        PublishRedactWokDetailTypeAdapter adapter = new PublishRedactWokDetailTypeAdapter(context, typelist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        majorrecyclerview.setLayoutManager(linearLayoutManager);
        majorrecyclerview.setAdapter(adapter);
        adapter.setSelectCallBack(new PublishRedactWokDetailTypeAdapter.ItemSelectCallBack() {
            @Override
            public void onItemSelect(List<String> selectList) {
                selectLists.clear();
                selectLists.addAll(selectList);
            }
        });
        // Hidden until loadSubject fills it, so a question or a failed load shows no exercise
        // text.
        publish_redact_wok_detail_subject.setVisibility(View.GONE);
    }

    @OnClick({R.id.publish_redact_wok_detail_cancle, R.id.publish_redact_wok_detail_audio, R.id.publish_redact_wok_detail_image,
            R.id.publish_redact_wok_detail_video, R.id.publish_redact_wok_detail_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_redact_wok_detail_cancle:
                finish();
                break;
            case R.id.publish_redact_wok_detail_audio:
                requestMedia("音频");
                break;
            case R.id.publish_redact_wok_detail_image:
                requestMedia("图片");
                break;
            case R.id.publish_redact_wok_detail_video:
                requestMedia("视频");
                break;
            case R.id.publish_redact_wok_detail_btn:
                content = publish_redact_wok_detail_input.getText().toString();
                // Text, at least one major and a known price are required, and a chosen file must
                // have finished uploading; otherwise the tap does nothing.
                if (TextUtils.isEmpty(content) || selectLists.isEmpty() || price == null
                        || (mediaType != null && TextUtils.isEmpty(mediaPath))) {
                    return;
                }
                // Submission is deferred: this tap only opens the pay window, and teacher id 0 is
                // passed when no exercise was loaded.
                new AlertBottom((Activity) context).pushWorkWindePay(view, HttpHelp.getUserId(context),
                        subject == null ? 0 : subject.getTeacherId(), price, type);
                break;
        }
    }

    private void loadSubject() {
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IPublishWokDetail.class)
                .getWokDetail(workId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PublishWokDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PublishWokDetailModel value) {
                        if (value != null && value.getData() != null) {
                            subject = value.getData();
                            publish_redact_wok_detail_subject.setVisibility(View.VISIBLE);
                            // Shown as the title, a line break, then the requirement text.
                            publish_redact_wok_detail_subject.setText(String.format("%s\n%s", subject.getTitle(), subject.getContent()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The form stays usable after a failed load; subject stays null, so the
                        // work would be sent with the question source and no teacher id.
                        show_error_Dialog("加载失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadPrice() {
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IDefaulPrice.class)
                .getDefaultPrice("/v1/m/homewok/defaultPrice")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DefaultPriceModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(DefaultPriceModel value) {
                        if (value != null && value.getData() != null) {
                            // For example, a price of 30.0 shows as ￥30.0, since %s prints the
                            // Double as it is.
                            price = value.getData().getPrice();
                            publish_redact_wok_detail_price.setText(String.format("￥%s", price));
                        }
                    }

                    // A failed load leaves price null, so every submit tap returns early.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 提交作业，orderNo 为付费订单号（免费时为 null）
     */
    private void postWork(String orderNo) {
        // Same comma join as the post form: ["2", "5"] becomes "2,5".
        StringBuilder majorids = new StringBuilder();
        for (int i = 0; i < selectLists.size(); i++) {
            if (i > 0) {
                majorids.append(",");
            }
            majorids.append(selectLists.get(i));
        }
        // Stays disabled for the whole request; only a failed answer turns it back on, since
        // success closes the screen.
        publish_redact_wok_detail_btn.setEnabled(false);
        // Permission is 1 when the box is checked and 0 otherwise; with no subject the source is
        // 提问 and the teacher id null.
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IPublishRedactWokDetail.class)
                .publishRedactWok(HttpHelp.getUserId(context), majorids.toString(), content, mediaPath, mediaType,
                        publish_redact_wok_detail_permission.isChecked() ? 1 : 0, price,
                        subject == null ? "提问" : subject.getSource(), subject == null ? null : subject.getTeacherId(), orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PublicWorkModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PublicWorkModel value) {
                        // Only code 0 counts as success; other codes show the server's msg, and a
                        // null answer falls back to the network message.
                        if (value != null && value.getCode() == 0) {
                            finish();
                        } else {
                            publish_redact_wok_detail_btn.setEnabled(true);
                            show_error_Dialog("提交失败", value == null ? "请检查网络" : value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        publish_redact_wok_detail_btn.setEnabled(true);
                        show_error_Dialog("提交失败", "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
