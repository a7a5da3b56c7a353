/*
 * Shows each element of the array as an item. The count is the array length, and each item is a
 * centered TextView showing String.valueOf of its element.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.wheel.AbstractWheelAdapter;

/**
 * Wheel items showing the texts of an array.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as no items, so WheelView shows nothing.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Reuses the wheel's TextView and returns that same instance, so WheelView does not add it
        // again.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setPadding(0, 12, 0, 12);
        view.setText(String.valueOf(items[index]));
        return view;
    }
}
