package com.zenbefen.android.factory.views.slide;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

/** One page of the older slider: its picture. */
public class SlideImageViewItem extends SliderImageViewItem {

    /**
     * Made by SlideImageView's newItem, so its callbacks can cast to this type.
     */
    public SlideImageViewItem(Context context) {
        super(context);
    }
}
