package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenbefen.android.factory.wheel.WheelView;

/**
 * The picker wheel of the compose screen's type choice (the app's WheelView): a drag up shows
 * the next item, a drag down the one before.
 */
public class WheelView3 extends WheelView {

    private float downY;

    public WheelView3(Context context) {
        super(context);
    }

    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                // A drag of 10 px or less changes nothing; dragging up shows the next item. Any
                // longer drag moves one item only.
                if (Math.abs(dy) > 10) {
                    setCurrentItem(getCurrentItem() + (dy < 0 ? 1 : -1));
                }
                return true;
            default:
                // Every event is taken, so the wheel always receives the rest of the gesture.
                return true;
        }
    }
}
