package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the slider: its picture.
 */
public class SliderImageViewItem extends FrameLayout {

    private final ImageView imageView;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Fills the page and crops what overflows, keeping the picture's proportions.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(-1, -1));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The card laid over a slide with its date and title, in the sliders that have one; this
     * slider shows the title below the slides instead, so it has none (null).
     */
    public View getSlider_suspend_view() {
        return null;
    }

    /**
     * Always null here; callers must check before use.
     */
    public TextView getSuspend_date() {
        return null;
    }

    /**
     * Always null here; callers must check before use.
     */
    public TextView getSuspend_title() {
        return null;
    }
}
