/*
 * Inflates the waterfall cell and a divider into BaseItemView. It sizes the picture to half the
 * screen width less a margin, three quarters as high.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/** A cell of the older lists in two columns: the picture over the title. */
public class WaterfallFlowView extends BaseItemView {

    public WaterfallFlowView(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.view_waterfall, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static WaterfallFlowView getInstance(Context context) {
        return new WaterfallFlowView(context);
    }

    @Override
    public void setImageSize() {
        // If Variable.WIDTH is 1080 and Util.toDip(16) gives 48, the picture is 492 wide and 369
        // high. The cast drops any fraction.
        index_pic_width = Variable.WIDTH / 2 - Util.toDip(16);
        index_pic_height = (int) ((Variable.WIDTH / 2 - Util.toDip(16)) * 0.75);
    }
}
