/*
 * Confirmation screen shown after a verification request is accepted. It only inflates its layout
 * and closes itself on either back control.
 */
package com.priterio.artlive_android.user_ui;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

/*
* 认证信息提交后的提示页面
* */
public class ApprovedUserHintAty extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_user_hint_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
    }

    /**
     * Both ids just finish the activity. ApproveUserAty finishes itself before starting this page,
     * so this returns to the screen that opened the form.
     */
    @OnClick({R.id.approve_user_hint_back, R.id.approve_user_hint_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approve_user_hint_back:
                this.finish();
                break;
            case R.id.approve_user_hint_back_btn:
                this.finish();
                break;
        }
    }
}
