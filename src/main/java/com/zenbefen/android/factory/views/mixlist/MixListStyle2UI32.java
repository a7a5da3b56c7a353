/*
 * Builds a row from mix2_ui32 whose picture has a fixed size. That size is 110 by 75 passed
 * through Util.toDip, so it does not depend on the screen width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/** A row with the picture at the left of the title. (cssid 32) */
public class MixListStyle2UI32 extends MixListStyle2BaseUI {

    public MixListStyle2UI32(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mix2_ui32, this, true);
    }

    public static MixListStyle2UI32 getInstance(Context context) {
        return new MixListStyle2UI32(context);
    }

    @Override
    public void setImageSize() {
        // These are the same sizes style 9 uses; a change here does not follow there.
        index_pic_width = Util.toDip(110);
        index_pic_height = Util.toDip(75);
    }
}
