/*
 * Shows one day's programmes, each with start time and theme, using the caller's list as items.
 * Each row is coloured by its state: pale grey when it is hidden or has not begun, the theme
 * colour with the playing label when it is selected, and the layout's own colours otherwise.
 * setSelectedItem moves the highlight and redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The older programme list of a day (LiveInteractiveProgramTypeTwoFragment): start time and theme;
 * the selected programme in the theme colour with the playing label; programmes that cannot play
 * (display "0" or not begun yet) in pale grey.
 */
public class LiveInteractiveProgramTypeTwoAdapter extends DataListAdapter {

    private final Context context;
    private final int themeColor;

    public LiveInteractiveProgramTypeTwoAdapter(Context context, Map<String, String> module_data, ArrayList<LiveProgramBean> list) {
        this.context = context;
        // Uses the caller's list itself, not a copy.
        this.items = list;
        // The theme colour is read once here, so later changes to module_data do not recolour
        // rows.
        themeColor = LiveUtil.ColorSchemeMainColor(module_data);
    }

    public void setSelectedItem(int selectedItem) {
        selected = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row on every call, so no colour or label from an earlier row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.live_detail_list_item_new, null);
        TextView living = (TextView) view.findViewById(R.id.list_item_isliving);
        TextView name = (TextView) view.findViewById(R.id.list_item_name);
        TextView time = (TextView) view.findViewById(R.id.list_item_time);
        LiveProgramBean bean = (LiveProgramBean) items.get(position);
        name.setText(bean.getTheme());
        time.setText(bean.getStart_time());
        // The label is hidden but keeps its space unless the row is the selected one.
        living.setVisibility(View.INVISIBLE);
        // Joins the programme's date and start time, parses both that and the current time as
        // "yyyy-MM-dd HH:mm", and negates compareTime's result.
        boolean begun = !DataConvertUtil.compareTime(DataConvertUtil.formatTime(bean.getDates() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        // The grey test comes first, so a selected programme that is hidden or has not begun shows
        // grey and no playing label.
        if ("0".equals(bean.getDisplay()) || !begun) {
            name.setTextColor(0xffcccccc);
            time.setTextColor(0xffcccccc);
        } else if (selected == position) {
            name.setTextColor(themeColor);
            time.setTextColor(themeColor);
            living.setText(context.getString(R.string.live_playing));
            living.setTextColor(themeColor);
            living.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
