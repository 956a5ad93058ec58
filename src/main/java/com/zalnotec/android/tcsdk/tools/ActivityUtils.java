/*
 * Keeps a process-wide list of activities so that any of them can be closed by class from
 * elsewhere. getInstance creates the single instance lazily, add and remove edit the shared list,
 * and finish closes each listed activity whose exact class matches.
 */
package com.zalnotec.android.tcsdk.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 界面的管理
 */
public class ActivityUtils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ActivityUtils instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static ActivityUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityUtils.class) {
                if (instance == null) {
                    instance = new ActivityUtils();
                }
            }
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭该类的界面
     */
    public void finish(Class<?> cls) {
        // Iterates over a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Uses exact class equality, so a subclass of cls is not closed.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
