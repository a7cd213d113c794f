// Stand-in for Umeng's WXCallbackActivity, the base of the app's wxapi.WXEntryActivity that WeChat
// opens with its answers. No WeChat answers here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
