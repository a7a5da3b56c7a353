package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the slider's page at that position.
 */
public interface LoadImageCallback {
    /**
     * pos runs from 0 to count - 1, once each and in order, while setImages builds the pages.
     */
    void loadImage(int pos, SliderImageViewItem slideItem);
}
