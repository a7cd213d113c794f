package com.priterio.artlive_android.home;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.priterio.artlive_android.BasicFragmentActivity;
import com.priterio.artlive_android.R;

/**
 * 主页：首页、作业、课程、艺考圈、我的 五个标签
 */
public class HomeFragmentAty extends BasicFragmentActivity {
    public static final int HOME_TAB = 0;
    public static final int WORK_TAB = 1;
    public static final int NOTICE_TAB = 2;
    public static final int VALUABLE_TAB = 3;
    public static final int MYSELF_TAB = 4;
    private static final int[] TAB_IDS = {R.id.home_tab_master, R.id.home_tab_work, R.id.home_tab_notice,
            R.id.home_tab_valuable, R.id.home_tab_myself};

    private RadioGroup home_tab_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fragment_aty);
        setTitleTheme(this, true);
        home_tab_group = (RadioGroup) findViewById(R.id.home_tab_group);
        selectHomeTab();
    }

    /**
     * 切换到指定标签
     */
    public void setEnable(int tab) {
        home_tab_group.check(TAB_IDS[tab]);
    }

    /**
     * 回到首页标签
     */
    public void selectHomeTab() {
        setEnable(HOME_TAB);
    }
}
