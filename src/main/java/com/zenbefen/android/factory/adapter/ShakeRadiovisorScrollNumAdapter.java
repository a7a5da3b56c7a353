/*
 * Feeds a wheel the ten digits 0 to 9, each drawn as a TextView in the colour given at
 * construction. getItem reuses the cached view when the wheel offers one.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.wheel.AbstractWheelAdapter;

public class ShakeRadiovisorScrollNumAdapter extends AbstractWheelAdapter {

    // Digits shown on the wheel
    private final int items[] = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    private int textColor;
    private Context context;

    public ShakeRadiovisorScrollNumAdapter(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView tv;
        // The cast assumes the wheel only hands back views this adapter created. An index outside
        // 0–9 throws on the array read.
        if (cachedView != null) {
            tv = (TextView) cachedView;
        } else {
            tv = new TextView(context);
        }

        tv.setTextColor(textColor);
        tv.setText(items[index] + "");

        return tv;
    }
}
