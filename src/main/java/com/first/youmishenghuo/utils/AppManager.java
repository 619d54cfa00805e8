/*
 * Keeps a process-wide list of activities so that one screen can close others by class.
 * addActivity prunes entries already finishing or destroyed before appending, and finishActivity
 * removes and finishes every registered instance of a class.
 */
package com.first.youmishenghuo.utils;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面栈管理：登记页面，按类关闭（如设置密码完成后关闭验证码页）
 */
public class AppManager {

    /**
     * Created on the first call to getAppManager, without synchronisation.
     */
    private static AppManager instance;
    private List<Activity> activityStack = new ArrayList<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removing through the iterator avoids ConcurrentModificationException while pruning.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity old = it.next();
            // isDestroyed exists only from API 17, so older devices prune on isFinishing alone.
            if (old.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && old.isDestroyed())) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                // Dropped from the list first, and finish is skipped for an activity already
                // finishing, so a repeated call finds nothing left to do.
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
