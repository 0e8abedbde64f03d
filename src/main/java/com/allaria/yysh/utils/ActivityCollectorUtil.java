/*
 * Keeps a static list of registered activities. finishAllActivity finishes each one that is not
 * already finishing, then empties the list.
 */
package com.allaria.yysh.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities opened so far, so that logout can close them all.
 */
public class ActivityCollectorUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Walks backwards so that removals do not shift unvisited indices. Dropping destroyed
        // activities keeps them from being held.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
