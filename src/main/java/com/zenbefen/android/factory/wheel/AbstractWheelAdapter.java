package com.zenbefen.android.factory.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView: how many, and the view of each.
 */
public abstract class AbstractWheelAdapter {

    /**
     * With 0, WheelView ignores item changes and shows nothing new.
     */
    public abstract int getItemsCount();

    /** The view of the item, reusing cachedView when given. */
    public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
