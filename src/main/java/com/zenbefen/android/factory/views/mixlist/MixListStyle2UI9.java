package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/** The standard row: the title and its line of source, time and comments, the picture at the right. (cssid 9) */
public class MixListStyle2UI9 extends MixListStyle2BaseUI {

    public MixListStyle2UI9(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mix2_ui9, this, true);
    }

    public static MixListStyle2UI9 getInstance(Context context) {
        return new MixListStyle2UI9(context);
    }

    @Override
    public void setImageSize() {
        // A fixed 110 by 75 through Util.toDip, whatever the screen width; the same as style 32.
        index_pic_width = Util.toDip(110);
        index_pic_height = Util.toDip(75);
    }
}
