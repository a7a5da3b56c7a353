package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that passes on a click only when the same view was not clicked within the
 * last half second, so a double tap opens a screen or sends a request once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

	private static final long INTERVAL = 500;
	private static long lastClickTime;
	/**
	 * This time is kept per listener, so one listener's clicks never hold back another's;
	 * isFastDoubleClick keeps its own time, shared by all callers.
	 */
	private long lastTime;

	public abstract void onClickEffective(View v);

	@Override
	public void onClick(View v) {
		long time = System.currentTimeMillis();
		// For example, clicks at 1000 and 1400 ms: the second is dropped, but one at 1500 passes.
		if (time - lastTime >= INTERVAL) {
			lastTime = time;
			onClickEffective(v);
		}
	}

	/** True when the previous call came less than half a second ago (for touch handlers). */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < INTERVAL;
		// A fast call leaves the time alone, so the half second counts from the last call let
		// through.
		if (!fast) {
			lastClickTime = time;
		}
		return fast;
	}
}
