/*
 * Builds a row from mix2_ui21 and sizes its picture to fill the row. The width is Variable.WIDTH
 * minus sideDistance on both sides, and the height is half of that width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/** A row with a large picture under the title, as wide as the row. (cssid 21) */
public class MixListStyle2UI21 extends MixListStyle2BaseUI {

    public MixListStyle2UI21(Context context) {
        super(context);
        // attachToRoot true makes the inflated views children of this row itself.
        LayoutInflater.from(context).inflate(R.layout.mix2_ui21, this, true);
    }

    /**
     * Returns a new row on every call.
     */
    public static MixListStyle2UI21 getInstance(Context context) {
        return new MixListStyle2UI21(context);
    }

    @Override
    public void setImageSize() {
        index_pic_width = Variable.WIDTH - 2 * sideDistance;
        // With WIDTH 720 and sideDistance 30, the picture is 660 wide and (int)(660 * 0.5) = 330
        // high.
        index_pic_height = (int) ((Variable.WIDTH - 2 * sideDistance) * 0.5);
    }
}
