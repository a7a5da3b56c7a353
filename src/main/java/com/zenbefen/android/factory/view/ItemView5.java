package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/** The atlas row of the older lists: the title over a wide picture that shows how many pictures it holds. */
public class ItemView5 extends BaseItemView {

    public ItemView5(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.view_5, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }

    @Override
    public void setImageSize() {
        // The width is the screen width less toDip(24); the height is half of it, a 2:1 picture: a
        // width of 1008 gives a height of 504.
        index_pic_width = Variable.WIDTH - Util.toDip(24);
        index_pic_height = (int) ((Variable.WIDTH - Util.toDip(24)) * 0.5);
    }
}
