/*
 * Shows category names, one row each, and colours the row whose name equals the selected name,
 * which is fixed at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SpotHeaderBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;

/**
 * The spot home's category popup: one row per category, the selected one in the module's colour.
 */
public class SpotTypeOneChildListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<SpotHeaderBean> list;
    /**
     * Compared with each row's name, not with an id or a position.
     */
    private final String selected;
    private final String sign;

    public SpotTypeOneChildListAdapter(Context context, ArrayList<SpotHeaderBean> list, String selected, String sign) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount and getItem never meet null.
        this.list = list == null ? new ArrayList<SpotHeaderBean>() : list;
        this.selected = selected;
        this.sign = sign;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot_type_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.spot_type_name);
        String text = list.get(position).getName();
        name.setText(text);
        // Matching is by name text through TextUtils.equals, so a null selected name matches a
        // category whose name is null. The match takes the module's attrs/button_backgroundcolor,
        // falling back to #2d8cf0; every other row is set to #333333, which also resets a recycled
        // row.
        name.setTextColor(TextUtils.equals(text, selected)
                ? ConfigureUtils.getMultiColor(ConfigureUtils.getModuleData(sign), "attrs/button_backgroundcolor", "#2d8cf0")
                : Color.parseColor("#333333"));
        return convertView;
    }
}
