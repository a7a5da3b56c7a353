/*
 * A FrameLayout that holds only the current item's view, taken from the adapter. setCurrentItem
 * wraps the index when cyclic and clamps it otherwise, then shows that item. scroll posts the step
 * Runnable, which moves forward one item every STEP_MS until stepsLeft runs out or stopScrolling
 * clears it.
 */
package com.zenbefen.android.factory.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A wheel of items, the current one shown; it can be spun through its items and stopped.
 */
public class WheelView extends FrameLayout {

    private static final int STEP_MS = 50;

    private AbstractWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = 1;
    private View itemView;
    /**
     * Steps still to take; run returns when this is 0 or below.
     */
    private int stepsLeft;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (stepsLeft <= 0) {
                return;
            }
            stepsLeft--;
            // Always moves forward. A wheel that is not cyclic stops advancing on its last item
            // but keeps stepping until the count runs out.
            setCurrentItem(currentItem + 1);
            postDelayed(this, STEP_MS);
        }
    };

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        // Applies the current index to the new adapter, so its item is shown at once.
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the index is left as it was.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Example with 5 items: cyclic turns -1 into 4 and 7 into 2; otherwise 7 becomes 4 and -1
        // becomes 0.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        showItem();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setWheelBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /** Spins through that many items, at most for time ms. */
    public void scroll(int items, int time) {
        // Cancels a spin already running so two spins cannot interleave.
        removeCallbacks(step);
        // Example: scroll(10, 300) takes 300 / 50 = 6 steps, and scroll(3, 1000) takes 3. A time
        // under 50 ms gives 1 step; items of 0 or less give none.
        stepsLeft = Math.min(items, Math.max(1, time / STEP_MS));
        post(step);
    }

    public void stopScrolling() {
        stepsLeft = 0;
        removeCallbacks(step);
    }

    private void showItem() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        View view = adapter.getItem(currentItem, itemView, this);
        // A view returned unchanged was updated in place, so it is not added again.
        if (view != itemView) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            itemView = view;
        }
    }
}
