/*
 * Hosts the five bottom tabs, each backed by one fragment created up front and kept in an array
 * indexed by the tab constants. setEnable hides the current fragment and shows or first adds the
 * chosen one, so each fragment loads its data when first shown; tapping the current tab reloads it
 * instead. While alive, the activity registers with the application as the new-message listener
 * and fans each notice out to the fragments already added. A "1101" extra on any launch intent
 * forwards to the login page.
 */
package com.priterio.artlive_android.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.BasicFragmentActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.INewMessage;
import com.priterio.artlive_android.user_ui.LoginAty;

/**
 * 主页：首页、作业、课程、艺考圈、我的 五个标签
 */
public class HomeFragmentAty extends BasicFragmentActivity implements INewMessage {
    public static final int HOME_TAB = 0;
    public static final int WORK_TAB = 1;
    public static final int NOTICE_TAB = 2;
    public static final int VALUABLE_TAB = 3;
    public static final int MYSELF_TAB = 4;
    /**
     * The order must match the tab constants, since the same index picks both the radio button and
     * the fragment.
     */
    private static final int[] TAB_IDS = {R.id.home_tab_master, R.id.home_tab_work, R.id.home_tab_notice,
            R.id.home_tab_valuable, R.id.home_tab_myself};

    private RadioGroup home_tab_group;
    private ArtliveApp artliveApp;
    private HomeMasterFragment homeMasterFragment;
    private HomeWorkFragment homeWorkFragment;
    private HomeNoticeFragment homeNoticeFragment;
    private HomeValuableFragment homeValuableFragment;
    private HomeMyselfFragment homeMyselfFragment;
    //下标与标签常量一致
    private Fragment[] fragments;
    //当前显示的标签，-1为尚未显示
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fragment_aty);
        setTitleTheme(this, true);
        // While launched, GeTuiIntentService handles pushes in the app and reports new messages here.
        artliveApp = (ArtliveApp) getApplication();
        artliveApp.setLaunch(true);
        artliveApp.setiNewMessage(this);
        home_tab_group = findViewById(R.id.home_tab_group);
        homeMasterFragment = new HomeMasterFragment();
        homeWorkFragment = new HomeWorkFragment();
        homeNoticeFragment = new HomeNoticeFragment();
        homeValuableFragment = new HomeValuableFragment();
        homeMyselfFragment = new HomeMyselfFragment();
        fragments = new Fragment[]{homeMasterFragment, homeWorkFragment, homeNoticeFragment, homeValuableFragment, homeMyselfFragment};
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A final copy is needed for the listener to capture this iteration's tab index.
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown reloads it.
                    if (tab == currentTab) {
                        flashLoad(tab);
                    } else {
                        setEnable(tab);
                    }
                }
            });
        }
        // Showing the first tab sets currentTab, so later taps and onResume see a valid index.
        selectHomeTab();
        offline(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // first launch intent.
        setIntent(intent);
        offline(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts on the "my" tab are loaded only by loadContent, so they are refreshed on return.
        if (currentTab == MYSELF_TAB) {
            homeMyselfFragment.loadContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and the listener stops new-message callbacks from reaching this
        // destroyed activity.
        artliveApp.setLaunch(false);
        artliveApp.setiNewMessage(null);
    }

    /**
     * 被挤下线：推送带"1101"打开主页，转交登录页显示下线通知
     */
    private void offline(Intent intent) {
        // TextUtils.equals is null-safe, so an intent without the extra simply does nothing.
        if (TextUtils.equals("1101", intent.getStringExtra("1101"))) {
            Intent loginIntent = new Intent(this, LoginAty.class);
            loginIntent.putExtra("1101", "1101");
            startActivity(loginIntent);
        }
    }

    /**
     * 切换到指定标签
     */
    public void setEnable(int tab) {
        // Checking the radio button keeps the bar in step when the switch comes from code, such as
        // selectHomeTab.
        home_tab_group.check(TAB_IDS[tab]);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // currentTab is -1 only before the first switch, when there is nothing to hide.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // A tab's fragment is added the first time it shows, so its first request runs then.
        if (fragments[tab].isAdded()) {
            transaction.show(fragments[tab]);
        } else {
            transaction.add(R.id.home_fragment_content, fragments[tab]);
        }
        // commitNow runs the transaction at once, so the fragment is attached before currentTab
        // changes and before loadContent is called on the "my" tab.
        transaction.commitNow();
        currentTab = tab;
        if (tab == MYSELF_TAB) {
            homeMyselfFragment.loadContent();
        }
    }

    /**
     * 回到首页标签
     */
    public void selectHomeTab() {
        setEnable(HOME_TAB);
    }

    /**
     * The "my" tab has no flashLoad; its reload is loadContent.
     */
    private void flashLoad(int tab) {
        switch (tab) {
            case HOME_TAB:
                homeMasterFragment.flashLoad();
                break;
            case WORK_TAB:
                homeWorkFragment.flashLoad();
                break;
            case NOTICE_TAB:
                homeNoticeFragment.flashLoad();
                break;
            case VALUABLE_TAB:
                homeValuableFragment.flashLoad();
                break;
            case MYSELF_TAB:
                homeMyselfFragment.loadContent();
                break;
        }
    }

    /**
     * 新消息：各标签刷新红点。推送回调可能不在主线程
     */
    @Override
    public void newMessageListener() {
        // Fragment views may only be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fragments not yet shown have created no views, so only added ones are asked to
                // update their red dot.
                if (homeMasterFragment.isAdded()) {
                    homeMasterFragment.checkMessage();
                }
                if (homeWorkFragment.isAdded()) {
                    homeWorkFragment.checkMessage();
                }
                if (homeNoticeFragment.isAdded()) {
                    homeNoticeFragment.checkMessage();
                }
                if (homeValuableFragment.isAdded()) {
                    homeValuableFragment.checkMessage();
                }
                if (homeMyselfFragment.isAdded()) {
                    homeMyselfFragment.checkMessage();
                }
            }
        });
    }
}
