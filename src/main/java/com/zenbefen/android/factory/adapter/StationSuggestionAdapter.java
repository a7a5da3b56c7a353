/*
 * Shows a list of strings, one text row each; the list can be swapped through setList.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.modbusstyle1.R;

import java.util.ArrayList;

/**
 * 输入时联想出的线路或站台名
 */
public class StationSuggestionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> list;

    public StationSuggestionAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        this.list = list;
    }

    public void setList(ArrayList<String> list) {
        // Only the reference is replaced; the caller must call notifyDataSetChanged for the list
        // to show the new strings.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_suggestion_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.bus_list_item_name)).setText(list.get(position));
        return convertView;
    }
}
