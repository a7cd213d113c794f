/*
 * Keeps a static list of activities that subclasses push and pop, and can finish every listed
 * activity at once.
 */
package com.priterio.artlive_android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Activity 管理栈 以及 常用方法
 *
 */

public class StackActivity extends BasicActivity {

    /**
     * Static, so one list is shared by all subclasses and outlives any single activity.
     */
    private static List<Activity> activities = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 进栈操作
     * @param activity
     */
    protected static void addActivity(Activity activity){
        activities.add(activity);
    }


    /**
     *  出栈操作
     * @param activity
     */
    protected static void removeActivity(Activity activity){
        if (activities.contains(activity)){
            activities.remove(activity);
        }
    }


    /**
     *清空栈Activity
     */
    protected static void cancelActivity(){
        for (Activity activity:activities){
            activity.finish();
        }
        // Clearing after the loop, not inside it, avoids changing the list while it is being
        // iterated.
        activities.clear();
    }

}
