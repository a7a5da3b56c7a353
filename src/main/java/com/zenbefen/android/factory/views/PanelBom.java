package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A panel at the bottom that the user pulls up (by up to its maximum height) and pushes back
 * down; a tap on it does the same in turn. The listener hears where it came to rest.
 */
public class PanelBom extends LinearLayout {

    public interface OnPullListener {
        void up();

        void down();
    }

    private int maxHeight;
    private OnPullListener listener;
    private float downY;
    private float startTranslation;
    private boolean moved;

    public PanelBom(Context context) {
        super(context);
    }

    public PanelBom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public boolean isUp() {
        // Up means at least half pulled: with maxHeight 200, a translation of -100 or less counts
        // as up. While maxHeight is 0 this is always false.
        return maxHeight > 0 && getTranslationY() <= -maxHeight / 2f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the top strip is the handle: a vertical move on the panel moves the panel
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, because once the panel steals a gesture its onTouchEvent gets
            // the moves but not the ACTION_DOWN.
            downY = ev.getRawY();
            startTranslation = getTranslationY();
            moved = false;
        }
        // The gesture is taken from the children only after a vertical move of more than 10 px, so
        // taps on them still reach them.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - downY) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                startTranslation = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (Math.abs(dy) > 10) {
                    moved = true;
                }
                // Clamped to [-maxHeight, 0], so the panel never drops below its resting place or
                // rises past its full height.
                setTranslationY(Math.max(-maxHeight, Math.min(0, startTranslation + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag settles on whichever end is nearer. A tap (moved still false) flips the
                // state the panel started in.
                boolean up = moved ? isUp() : !(startTranslation <= -maxHeight / 2f);
                settle(up);
                return true;
            default:
                return true;
        }
    }

    private void settle(boolean up) {
        // This snaps without animation. The listener is told on every settle, even one that leaves
        // the state as it was.
        setTranslationY(up ? -maxHeight : 0);
        if (listener != null) {
            if (up) {
                listener.up();
            } else {
                listener.down();
            }
        }
    }
}
