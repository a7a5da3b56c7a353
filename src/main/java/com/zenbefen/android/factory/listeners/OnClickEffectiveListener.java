package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that lets through one click in a short while, so a double tap acts once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    private long last;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - last >= INTERVAL) {
            last = now;
            onClickEffective(v);
        }
    }

    public abstract void onClickEffective(View v);
}
