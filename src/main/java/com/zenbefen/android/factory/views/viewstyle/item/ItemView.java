package com.zenbefen.android.factory.views.viewstyle.item;

import android.content.Context;
import android.view.View;

/**
 * One row of a DataListAdapter list: its view (the holder) and how a row's data fills it.
 */
public abstract class ItemView {

    protected Context mContext;
    protected View holder;

    /**
     * With this constructor holder stays null until a subclass sets it.
     */
    public ItemView(Context context) {
        mContext = context;
    }

    /**
     * The context is taken from the holder, so holder must not be null.
     */
    public ItemView(View holder) {
        this.holder = holder;
        mContext = holder.getContext();
    }

    public View getHolder() {
        return holder;
    }

    public abstract void setData(int position, Object data);
}
