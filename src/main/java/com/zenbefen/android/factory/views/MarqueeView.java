/*
 * Shows one item at a time, built by the IMarqueeItem callback, and swaps to the next every
 * INTERVAL ms. start shows item 0 and schedules the next runnable only when there is more than one
 * item. Each turn replaces the single child view and wires its tap to report the shown position.
 * Pending turns are dropped on stop, on a new start and when the view leaves its window.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A line that shows its items one after the other, turning to the next every few seconds; a tap
 * tells which item shows.
 */
public class MarqueeView extends FrameLayout {

    public interface IMarqueeItem {
        View getItemView(int position, Object item);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /** How long an item shows. */
    private static final long INTERVAL = 3000;

    private List<?> items = new ArrayList<Object>();
    private IMarqueeItem callback;
    private OnItemClickListener clickListener;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!items.isEmpty()) {
                // Wraps around, e.g. with 3 items position 2 goes to 0.
                show((position + 1) % items.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewsList(List<?> items) {
        // The list is stored by reference and nothing is shown until start is called.
        this.items = items == null ? new ArrayList<Object>() : items;
    }

    public void setIMarqueeCallback(IMarqueeItem callback) {
        this.callback = callback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the first item and starts turning. */
    public void start() {
        // Dropping any pending turn first keeps repeated start calls from stacking runnables.
        removeCallbacks(next);
        if (items.isEmpty() || callback == null) {
            return;
        }
        show(0);
        // A single item never turns.
        if (items.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stop() {
        removeCallbacks(next);
    }

    public int getPosition() {
        return position;
    }

    private void show(final int position) {
        this.position = position;
        // Only the current item's view is ever a child.
        removeAllViews();
        final View view = callback.getItemView(position, items.get(position));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position is the final parameter of show, so the tap reports the item this
                    // view was built for.
                    clickListener.onItemClick(position, view);
                }
            }
        });
        addView(view, new LayoutParams(-1, -1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turning stops here; start has to be called again after reattaching.
        removeCallbacks(next);
    }
}
