/*
 * Shows the user's saved items on four pages of a pager, switched by a bar of four tabs. The tab
 * indexes ZHIBO through TIEZI are also positions in the fragment list and in both bar lists.
 * onCreate builds the pages, swaps in a custom scroller by reflection, fills the bar lists and
 * selects the first tab. A tab tap asks that page's fragment to reload through flashLoad, then
 * selects the tab through setEnable, which restyles the bar and moves the pager. The adapter
 * writes restored fragments back into the same list, so the casts in onClick reach the attached
 * pages.
 */
package com.priterio.artlive_android.user_child;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicFragmentActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.customview.CustomViewPager;
import com.priterio.artlive_android.customview.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BasicFragmentActivity {

    /**
     * Each constant is one more than the last, giving 0 to 3, the same order in which the
     * fragments and bar views are added.
     */
    private static final int ZHIBO = 0;
    private static final int TIYAN = ZHIBO + 1;
    private static final int TOUTING = TIYAN + 1;
    private static final int TIEZI = TOUTING + 1;

    @ViewInject(R.id.my_collect_aty_level1_tv)
    private TextView my_collect_aty_level1_tv;
    @ViewInject(R.id.my_collect_aty_level1_line)
    private TextView my_collect_aty_level1_line;
    @ViewInject(R.id.my_collect_aty_level2_tv)
    private TextView my_collect_aty_level2_tv;
    @ViewInject(R.id.my_collect_aty_level2_line)
    private TextView my_collect_aty_level2_line;
    @ViewInject(R.id.my_collect_aty_level3_tv)
    private TextView my_collect_aty_level3_tv;
    @ViewInject(R.id.my_collect_aty_level3_line)
    private TextView my_collect_aty_level3_line;
    @ViewInject(R.id.my_collect_aty_level4_tv)
    private TextView my_collect_aty_level4_tv;
    @ViewInject(R.id.my_collect_aty_level4_line)
    private TextView my_collect_aty_level4_line;
    //viewpager
    @ViewInject(R.id.my_collect_aty_Viewpager)
    private CustomViewPager viewpager;
    /**
     * Shared with the pager adapter, which may swap entries for restored fragments; onClick casts
     * by index, so the order must match the constants.
     */
    private List<Fragment> fragments;//所有的fragments
    
    private Context context;

    private List<TextView> sortBars_tv;
    private List<TextView> sortBars_line;//线
    /**
     * Selected tab; it is 0 until setEnable first runs.
     */
    private int sortord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        // Order matters: the pager has its adapter before setCurrentItem is called, and
        // fillArrayList runs before setEnable, which indexes the bar lists.
        initViewPager();
        setViewPagerScrollSpeed();
        fillArrayList();
        setEnable(ZHIBO);
    }

    private void init() {
        context=this;

        sortBars_tv=new ArrayList<>();
        sortBars_line=new ArrayList<>();
        fragments=new ArrayList<>();
    }

    private void initViewPager() {
        //所有Fragment
        fragments=new ArrayList<>();
        fragments.add(new MyCollectLivingFragment());
        fragments.add(new MyCollectTiyanFragment());
        fragments.add(new MyCollectTotingFragment());
        fragments.add(new MyCollectTiziFragment());
        viewpager.setAdapter(new MyCollectActivity.ShowInfosPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every page attached once created, so switching
        // tabs does not rebuild its fragment.
        viewpager.setOffscreenPageLimit(fragments.size());
    }

    private void fillArrayList() {
        // Added in tab order so index i matches the constant of tab i.
        sortBars_tv.add(my_collect_aty_level1_tv);
        sortBars_tv.add(my_collect_aty_level2_tv);
        sortBars_tv.add(my_collect_aty_level3_tv);
        sortBars_tv.add(my_collect_aty_level4_tv);

        sortBars_line.add(my_collect_aty_level1_line);
        sortBars_line.add(my_collect_aty_level2_line);
        sortBars_line.add(my_collect_aty_level3_line);
        sortBars_line.add(my_collect_aty_level4_line);
    }

    @OnClick({R.id.my_collect_aty_title_cancle, R.id.my_collect_aty_level1, R.id.my_collect_aty_level2,
            R.id.my_collect_aty_level3, R.id.my_collect_aty_level4,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_collect_aty_title_cancle:
                finish();
                break;
            case R.id.my_collect_aty_level1:
                // A tap on the current tab neither reloads nor moves the pager; otherwise that
                // page reloads before it is shown.
                if (sortord!=ZHIBO) {
                    ((MyCollectLivingFragment)fragments.get(ZHIBO)).flashLoad();
                    setEnable(ZHIBO);
                }
                break;
            case R.id.my_collect_aty_level2:
                if (sortord!=TIYAN) {
                    ((MyCollectTiyanFragment)fragments.get(TIYAN)).flashLoad();
                    setEnable(TIYAN);
                }
                break;
            case R.id.my_collect_aty_level3:
                if (sortord!=TOUTING) {
                    ((MyCollectTotingFragment)fragments.get(TOUTING)).flashLoad();
                    setEnable(TOUTING);
                }
                break;
            case R.id.my_collect_aty_level4:
                if (sortord!=TIEZI) {
                    ((MyCollectTiziFragment)fragments.get(TIEZI)).flashLoad();
                    setEnable(TIEZI);
                }
                break;
        }
    }

    /**
     * position must be 0 to 3, because it indexes both bar lists.
     */
    private void setEnable(int position) {
        sortord=position;

        for (int i=0;i<sortBars_tv.size();i++) {
            sortBars_tv.get(i).setTextAppearance(context, R.style.home_work_sorbar_enabled_true_style);
            sortBars_line.get(i).setVisibility(View.INVISIBLE);
        }
        sortBars_tv.get(position).setTextAppearance(context, R.style.home_work_sorbar_enabled_false_style);
        sortBars_line.get(position).setVisibility(View.VISIBLE);
        // The pager moves last, after the tab for its page has been styled.
        viewpager.setCurrentItem(position);
    }

    //用户自定viewpager滑动速度
    private void setViewPagerScrollSpeed() {
        // Sets the pager's private mScroller field to a FixedSpeedScroller built on the pager's
        // context, so page changes run through that scroller. If the field is missing or cannot be
        // set, the exception is swallowed and the pager keeps its own scroller.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext());
            mScroller.set(viewpager, scroller);
        } catch (NoSuchFieldException e) {        
        } catch (IllegalArgumentException e) {        
        } catch (IllegalAccessException e) {        
        }
    }

    /**
     * Pager adapter over the shared fragment list; position i is the fragment at index i.
     */
    class ShowInfosPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> list;

        public ShowInfosPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.list = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager, the same objects onClick casts and
            // calls unless instantiateItem puts restored ones in their place.
            return list.get(position);
        }

        @Override
        public int getCount() {
            // Four, the size of the list built in initViewPager.
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the manager hands back its restored fragment instead of calling
            // getItem; the list keeps that one, so onClick calls the attached page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            list.set(position, fragment);
            return fragment;
        }
    }



}
