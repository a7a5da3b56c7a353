/*
 * Gives every touch event to a GestureDetector before normal dispatch, so children still get all
 * of them. Only a fling produces a callback, and its direction is the axis along which the finger
 * moved farther.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that tells its listener of a swipe (up, down, left, right) over it; taps reach its
 * children as usual.
 */
public class VerticalGestureDetector extends FrameLayout {

    public interface OnGesture {
        void left();

        void right();

        void up();

        void down();
    }

    private OnGesture onGesture;
    private final GestureDetector detector;

    public VerticalGestureDetector(Context context) {
        this(context, null);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1, the down event, can be null when the detector did not see the start of the
                // gesture.
                if (onGesture == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                // A tie goes to the vertical axis. Screen y grows downward, so dx 30 and dy -30
                // give up().
                if (Math.abs(dy) >= Math.abs(dx)) {
                    if (dy < 0) {
                        onGesture.up();
                    } else {
                        onGesture.down();
                    }
                } else if (dx < 0) {
                    onGesture.left();
                } else {
                    onGesture.right();
                }
                return true;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so recognising a fling never takes events away from
        // the children.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
