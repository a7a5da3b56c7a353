/*
 * Wraps the image slider in a frame and passes the older slider's chained setters on to it. Each
 * setter returns this, so the calls chain before show(). The slider is built to make its pages as
 * SlideImageViewItem, which lets setImages hand the caller's LoadImageCallback that type. show()
 * comes last, because it sizes the frame from the slider's layout params after the slider's own
 * show.
 */
package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.List;

/**
 * The older slider's chained calls on the image slider (SliderImageViewBase): pictures a finger
 * turns, with the current page's title below.
 */
public class SlideImageView extends FrameLayout {

    public interface LoadImageCallback {
        void loadImage(int pos, SlideImageViewItem slideItem);
    }

    private final SliderImageViewBase slider;

    public SlideImageView(Context context, java.util.Map<String, String> module_data, int width, int height) {
        super(context);
        // newItem makes every page a SlideImageViewItem, and the cast in setImages depends on
        // that.
        slider = new SliderImageViewBase(context) {
            @Override
            protected SliderImageViewItem newItem(Context context) {
                return new SlideImageViewItem(context);
            }
        };
        slider.setAttr(context, module_data, width, height);
        addView(slider);
    }

    public SlideImageView setShowTitle(boolean show) {
        slider.setShowTitle(show);
        return this;
    }

    public SlideImageView setPageIndicator(int pageIndicator) {
        slider.setPageIndicator(pageIndicator);
        return this;
    }

    public SlideImageView setTitles(List<String> titles) {
        slider.setTitles(titles);
        return this;
    }

    public SlideImageView setImages(int count, final LoadImageCallback callback) {
        slider.setImages(count, new com.zenbefen.android.factory.views.comp.slider.LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem item) {
                // The cast holds as long as the slider passes only items that its newItem made.
                callback.loadImage(pos, (SlideImageViewItem) item);
            }
        });
        return this;
    }

    /** Sizes the slider (in a linear layout) and shows the first page's title. */
    public void show() {
        slider.show(getContext());
        // The params are read after slider.show, so they carry whatever size that call gave the
        // slider.
        ViewGroup.LayoutParams lp = slider.getLayoutParams();
        slider.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
        // The same width and height go into LinearLayout params for this frame, so the frame is
        // meant to sit in a LinearLayout. For example, a 720 x 360 slider makes a 720 x 360 frame.
        setLayoutParams(new LinearLayout.LayoutParams(lp.width, lp.height));
    }
}
