/*
 * Wraps the default greenrobot EventBus in a lazily created singleton. Subscribers register, and
 * each post of an EventBean, built directly or from sign, action and object, goes to the
 * registered subscribers. isEvent lets a handler filter by sign and action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: a screen posts an EventBean, and the registered screens take it in their
 * onEventMainThread.
 */
public class EventUtil {
    private static EventUtil instance;

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // Avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(EventBean event) {
        EventBus.getDefault().post(event);
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    /**
     * TextUtils.equals counts two nulls as equal; a null event never matches.
     */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(sign, event.sign) && TextUtils.equals(action, event.action);
    }
}
