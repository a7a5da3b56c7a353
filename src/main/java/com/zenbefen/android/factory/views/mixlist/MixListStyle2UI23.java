package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;

/** A row of text only: the title and its line of source, time and comments. (cssid 23) */
public class MixListStyle2UI23 extends MixListStyle2BaseUI {

    public MixListStyle2UI23(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mix2_ui23, this, true);
    }

    public static MixListStyle2UI23 getInstance(Context context) {
        return new MixListStyle2UI23(context);
    }

    @Override
    public void setImageSize() {
        // No picture in this style, so there is nothing to size or load.
        index_pic_width = 0;
        index_pic_height = 0;
    }
}
