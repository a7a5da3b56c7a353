/*
 * Passes each ACTION_TIME_TICK broadcast, which the system sends once a minute, on to the listener
 * given at construction; any other action that reaches it is ignored.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the system's minute tick.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    public interface TimeTickListener {
        void isTimeTick();
    }

    /**
     * Required: with a null listener, the first tick would throw.
     */
    private final TimeTickListener listener;

    public TimeTickReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            listener.isTimeTick();
        }
    }
}
