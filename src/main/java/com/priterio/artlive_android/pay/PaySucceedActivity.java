/*
 * Confirms a finished payment. One button closes the screen and the other opens the order list at
 * ALL_SORT before closing it. Views are injected for the click handler, and the context field only
 * serves the IndentListAty.start call.
 */
package com.priterio.artlive_android.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.user_child.IndentListAty;

public class PaySucceedActivity extends BasicActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_succeed_aty);
        setTitleTheme(this,true);
        ViewUtils.inject(this);
        context = this;
    }

    /**
     * Both buttons close this screen, so it never stays behind the order list.
     */
    @OnClick({R.id.pay_succedd_aty_cancle,R.id.pay_succedd_aty_order})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.pay_succedd_aty_cancle:
                finish();
                break;
            case R.id.pay_succedd_aty_order:
                // Opens the order list at ALL_SORT, the same value the failure screen uses, then closes
                // this screen.
                IndentListAty.start((Activity) context, IndentListAty.ALL_SORT);
                finish();
                break;
        }
    }
}
