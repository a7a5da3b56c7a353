package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that lets one click through and drops the repeats that follow within a second.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long INTERVAL = 1000;
    private long lastClick;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}
