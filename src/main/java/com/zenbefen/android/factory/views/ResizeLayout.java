package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout that tells a listener when its size changes, as when the soft keyboard
 * opens or closes below it.
 */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so the first sizing is never reported. Only later changes
        // reach the listener, such as the keyboard opening.
        if (listener != null && oldh != 0) {
            listener.OnResize(w, h, oldw, oldh);
        }
    }
}
