package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/** An atlas row: the title over a large picture that shows how many pictures the atlas holds. (cssid 5) */
public class MixListStyle2UI5 extends MixListStyle2BaseUI {

    public MixListStyle2UI5(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mix2_ui5, this, true);
    }

    public static MixListStyle2UI5 getInstance(Context context) {
        return new MixListStyle2UI5(context);
    }

    @Override
    public void setImageSize() {
        // Same size as style 21: WIDTH 1080 and sideDistance 30 give 1020 by 510. The cast
        // truncates any fraction.
        index_pic_width = Variable.WIDTH - 2 * sideDistance;
        index_pic_height = (int) ((Variable.WIDTH - 2 * sideDistance) * 0.5);
    }
}
