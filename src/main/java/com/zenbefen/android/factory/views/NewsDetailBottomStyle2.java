package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/** The news detail's bottom bar, style 2 (the module's buttom_comment_style2): the favourite shows what the activity tells it. */
public class NewsDetailBottomStyle2 extends NewsDetailBottomBase {

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called with whether the item is collected; the favourite shows exactly that state and never
     * toggles here.
     */
    public void favorCallBack(boolean isCollect) {
        setFavor(isCollect);
    }
}
