/*
 * Uses the same waterfall cell and divider as WaterfallFlowView; only the picture's height
 * differs, as it is set equal to its width.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/** A cell of the older lists in two columns with square pictures. */
public class WaterfallFlowView2 extends BaseItemView {

    public WaterfallFlowView2(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.view_waterfall, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static WaterfallFlowView2 getInstance(Context context) {
        return new WaterfallFlowView2(context);
    }

    @Override
    public void setImageSize() {
        index_pic_width = Variable.WIDTH / 2 - Util.toDip(16);
        // If Variable.WIDTH is 1080 and Util.toDip(16) gives 48, the picture is 492 by 492, so no
        // cast is needed.
        index_pic_height = Variable.WIDTH / 2 - Util.toDip(16);
    }
}
