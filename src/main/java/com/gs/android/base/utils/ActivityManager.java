package com.gs.android.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open SDK screens; BaseActivity adds and removes itself.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every SDK screen still open.
     */
    public synchronized void finishAllActivity() {
        // Iterates a copy, so a removal during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once; the later onDestroy calls then find nothing to remove.
        activityList.clear();
    }
}
