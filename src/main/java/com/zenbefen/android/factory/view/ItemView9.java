package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/** The standard row of the older lists: the title and its line at the left, the picture at the right. */
public class ItemView9 extends BaseItemView {

    public ItemView9(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.view_9, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static ItemView9 getInstance(Context context) {
        return new ItemView9(context);
    }

    @Override
    public void setImageSize() {
        // A fixed 110 by 75 picture, about 3:2, whatever the screen width.
        index_pic_width = Util.toDip(110);
        index_pic_height = Util.toDip(75);
    }
}
