/*
 * Lists the searched places with name and address and shows a check mark on the row at the
 * selected position. Both setters change the selection and then redraw, and setNewList swaps the
 * list and the selection in one step.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zenbefen.android.factory.modeventstyle1.R;

import java.util.List;
import java.util.Map;

/**
 * The places around the picked point: name and address, the chosen one marked.
 */
public class EventAroundPoiAdapter extends BaseAdapter {

    private final Context context;
    private List<PoiInfo> list;
    /**
     * Starts at 0, so the first place is marked until a selection is set.
     */
    private int selected;

    public EventAroundPoiAdapter(Map<String, String> module_data, Context context, List<PoiInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Setting list and selection together keeps the mark pointing into the new list.
     */
    public void setNewList(List<PoiInfo> list, int position) {
        this.list = list;
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_around_poi_item, parent, false);
        }
        PoiInfo poi = list.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(poi.name);
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(poi.address);
        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a row
        // is chosen.
        convertView.findViewById(R.id.poi_checked).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
