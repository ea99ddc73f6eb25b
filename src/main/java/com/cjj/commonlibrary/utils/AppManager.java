/*
 * Tracks activities in one static stack shared by the process; an entry stays until removeActivity
 * or finishActivity takes it out.
 */
package com.cjj.commonlibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    // 结束指定类名的所有 Activity
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because the loop removes from the stack; matching is by exact
        // class, so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
