/*
 * Shows nearby stations, one name per row. A row is inflated from bus_near_station_list_item only
 * when none is recycled; each call then writes the string at its position into list_item_name.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modbusstyle1.R;

import java.util.ArrayList;

/**
 * 附近站台：每行一个站台名。行就是调用方给出的那个列表，调用方就地刷新后通知即可
 */
public class BusNearListAdapter extends DataListAdapter {

    private Context mContext;

    @SuppressWarnings("unchecked")
    public BusNearListAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout and only gets new text, so every call must set the name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_near_station_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.list_item_name)).setText((String) items.get(position));
        return convertView;
    }
}
