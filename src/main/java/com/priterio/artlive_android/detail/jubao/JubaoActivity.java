/*
 * Shows a report screen with a radio group of reasons and cancel and submit buttons, whose views
 * and click handler are wired by xUtils annotations. Cancel always closes the page; submit closes
 * it only once some reason is checked.
 */
package com.priterio.artlive_android.detail.jubao;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

/**
 * 举报：选择原因后提交。
 * 打开时不带被举报内容，也没有举报接口，所以提交只确认原因已选并关闭页面，不发送任何请求，也不提示已提交。
 */
public class JubaoActivity extends BasicActivity {

    @ViewInject(R.id.jubao_activity_reasons)
    private RadioGroup jubao_activity_reasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jubao_activity);
        // Injection looks views up in the content view, so it must follow setContentView or the
        // annotated field stays null.
        ViewUtils.inject(this);
        setTitleTheme(this, true);
    }

    @OnClick({R.id.jubao_activity_cancle, R.id.jubao_activity_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jubao_activity_cancle:
                finish();
                break;
            case R.id.jubao_activity_submit:
                // NO_ID means no reason is checked; the toast is shown and the page stays open.
                if (jubao_activity_reasons.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(this, "请选择举报原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
                break;
        }
    }
}
