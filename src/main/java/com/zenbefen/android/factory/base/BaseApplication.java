/*
 * Keeps a process-wide handle to the application and a list of live activities. onCreate stores
 * the instance, sets up the crash handler and third-party statistics, then registers lifecycle
 * callbacks that add each activity when it is created and drop it when it is destroyed.
 * getActivity and getMultiActivity read that list from its newest end.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenbefen.android.factory.exception.CrashHandler;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: a Context for code that has none, the activity on top, the crash handler and
 * the statistics set-up.
 */
public class BaseApplication extends Application {

    private static final String MULTI_ACTIVITY = "com.zenbefen.android.factory.main.MultiTabActivity";

    /**
     * Null until onCreate runs.
     */
    private static BaseApplication instance;
    /**
     * Ordered by creation, not by which screen is in front.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        ThirdStatisticsUtil.initThirdStatistics(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The activity on top, or null. */
    public Activity getActivity() {
        // Returns the most recently created activity still alive, which need not be the one the
        // user sees if an older one was brought forward.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The multi-app host (main.MultiTabActivity, which MultiAppsInitDateUtil names) newest open, or null. */
    public Activity getMultiActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Exact class-name comparison, so a subclass of the host does not match.
            if (MULTI_ACTIVITY.equals(activities.get(i).getClass().getName())) {
                return activities.get(i);
            }
        }
        return null;
    }
}
