package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The login, register and password screens open now, so that a finished login closes them all.
 */
public class LoginConstant {

    public static List<Activity> login_activities = new ArrayList<>();

    /** Closes every login screen. */
    public static void clearAll() {
        for (Activity activity : login_activities) {
            // Each screen is finished first; the list is emptied only after the loop.
            activity.finish();
        }
        login_activities.clear();
    }

    /** Closes the two password retrieval screens. */
    public static void clearRetrievePasswordActivities() {
        // The loop runs over a copy, because removing from the list it iterates would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(login_activities)) {
            // Matched by the class's simple-name prefix, so any screen class named
            // RetrievePassword... counts.
            if (activity.getClass().getSimpleName().startsWith("RetrievePassword")) {
                activity.finish();
                login_activities.remove(activity);
            }
        }
    }
}
