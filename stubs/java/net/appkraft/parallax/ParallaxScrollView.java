/*
 * A ScrollView that, on a downward drag while scrolled to its top, grows the header image by half
 * the finger's travel, up to twice its first height, and restores that height on release or
 * cancel.
 */
package net.appkraft.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Stand-in for the ParallaxScrollView library (no registry serves it): a ScrollView whose header
 * picture, given by setImageViewToParallax, grows while the list is pulled down at its top and
 * springs back to its height when let go.
 */
public class ParallaxScrollView extends ScrollView {

    private ImageView imageView;
    private int imageHeight = -1;
    private float lastY = -1;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewToParallax(ImageView view) {
        imageView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (imageHeight < 0 && params != null) {
                imageHeight = params.height > 0 ? params.height : imageView.getHeight();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (lastY >= 0 && getScrollY() == 0 && params != null && ev.getY() > lastY) {
                        params.height = (int) Math.min(imageHeight * 2, params.height + (ev.getY() - lastY) / 2);
                        imageView.setLayoutParams(params);
                    }
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    if (params != null && imageHeight > 0) {
                        params.height = imageHeight;
                        imageView.setLayoutParams(params);
                    }
                    break;
                default:
                    lastY = ev.getY();
            }
        }
        return super.onTouchEvent(ev);
    }
}
