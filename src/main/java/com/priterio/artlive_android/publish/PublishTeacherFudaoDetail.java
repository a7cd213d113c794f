/*
 * Lets a teacher answer one work with typed text plus one audio, image or video file, and sends
 * that answer together with the work id. The work id arrives as an Intent extra written by start.
 * onCreate hands the media label to initMedia, and the three media buttons pass a kind label to
 * requestMedia; both methods belong to PublishMediaBasicActivity. Submitting reads the text, the
 * inherited mediaPath and mediaType, and the checkbox, then hands the request to the inherited
 * post.
 */
package com.priterio.artlive_android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IAnswerFudao;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

/**
 * 老师辅导作品：辅导内容和音频、图片或视频，提交后返回作品详情（详情在 onResume 重新加载）
 */
public class PublishTeacherFudaoDetail extends PublishMediaBasicActivity {
    @ViewInject(R.id.publish_teacher_fudao_detail_input)
    private EditText publish_teacher_fudao_detail_input;
    @ViewInject(R.id.publish_teacher_fudao_detail_mediatv)
    private TextView publish_teacher_fudao_detail_mediatv;
    //公开后其他人可偷听
    @ViewInject(R.id.publish_teacher_fudao_detail_permission)
    private CheckBox publish_teacher_fudao_detail_permission;
    @ViewInject(R.id.publish_teacher_fudao_detail_btn)
    private Button publish_teacher_fudao_detail_btn;

    /**
     * Holds the activity itself, which serves as the Context for the HttpHelp calls.
     */
    private Context context;
    private int workId;

    /**
     * It writes workId under "work_id", the same key onCreate reads back.
     */
    public static void start(Activity activity, int workId) {
        Intent intent = new Intent(activity, PublishTeacherFudaoDetail.class);
        intent.putExtra("work_id", workId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_teacher_fudao_detail);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        context = this;
        // A missing extra gives 0, and 0 is then sent as the work id.
        workId = getIntent().getIntExtra("work_id", 0);
        initMedia(publish_teacher_fudao_detail_mediatv);
    }

    @OnClick({R.id.publish_teacher_fudao_detail_cancle, R.id.publish_teacher_fudao_detail_audio, R.id.publish_teacher_fudao_detail_image,
            R.id.publish_teacher_fudao_detail_video, R.id.publish_teacher_fudao_detail_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_teacher_fudao_detail_cancle:
                finish();
                break;
            case R.id.publish_teacher_fudao_detail_audio:
                // The three media buttons differ only in the label string they give requestMedia.
                requestMedia("音频");
                break;
            case R.id.publish_teacher_fudao_detail_image:
                requestMedia("图片");
                break;
            case R.id.publish_teacher_fudao_detail_video:
                requestMedia("视频");
                break;
            case R.id.publish_teacher_fudao_detail_btn:
                String content = publish_teacher_fudao_detail_input.getText().toString();
                // Both the text and an uploaded answer file are required; otherwise the tap does
                // nothing.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mediaPath)) {
                    return;
                }
                // The button is disabled before the request is built, so repeated taps cannot send
                // the answer twice. This method never enables it again, but the button is passed
                // to post along with the failure text.
                publish_teacher_fudao_detail_btn.setEnabled(false);
                postAnswer(content);
                break;
        }
    }

    private void postAnswer(String content) {
        // Sends the work id, the user id, the text, the uploaded media path and type, and the
        // checkbox as 1 when checked or 0 otherwise. The Observable, the button and the message
        // "辅导失败" all go to post.
        post(HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IAnswerFudao.class)
                .postFudaoWork(workId, HttpHelp.getUserId(context), content, mediaPath, mediaType,
                        publish_teacher_fudao_detail_permission.isChecked() ? 1 : 0),
                publish_teacher_fudao_detail_btn, "辅导失败");
    }
}
