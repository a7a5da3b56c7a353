package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.R;

import java.util.Map;

/** The videos of a vod column in a grid of two (picture and title); a tap opens the video's detail. */
public class VodNewTwoWayListAdapter extends VodNewSingleListAdapter {

    public VodNewTwoWayListAdapter(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    @Override
    protected int getItemLayout() {
        // Only the row layout differs. It must hold the view ids that the parent binds.
        return R.layout.vod_new_two_way_list_item;
    }
}
