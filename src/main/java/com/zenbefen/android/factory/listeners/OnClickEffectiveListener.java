package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that ignores a second tap coming within a short time of the first.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}
