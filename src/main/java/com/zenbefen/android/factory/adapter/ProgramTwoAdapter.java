/*
 * Draws the live program schedule as rounded, bordered boxes. A "playing" label marks the selected
 * row instead of an icon and marquee. Three border drawables are built once in the constructor and
 * reused by every row. The selection and time rules are the same as in the classic adapter, and
 * the shared state comes from ProgramBaseAdapter.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProgramTwoAdapter extends ProgramBaseAdapter {

    private GradientDrawable selected_nor;
    private GradientDrawable selected_pre;
    private GradientDrawable selected_unselect;

    public ProgramTwoAdapter(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        // Must run first, because the selected border below reads themeColor, which initDate sets.
        initDate(context, list, module_data);
        // The normal border has a 2px stroke and a corner radius of 8.
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(2, Color.parseColor("#a8abad"));
        selected_nor.setCornerRadius(8.0f);

        // The selected border has the same shape, stroked in the theme color.
        selected_pre = new GradientDrawable();
        selected_pre.setStroke(2, themeColor);
        selected_pre.setCornerRadius(8.0f);

        // The dimmed border is used for rows that fail the display or time check.
        selected_unselect = new GradientDrawable();
        selected_unselect.setStroke(2, Color.parseColor("#cccccc"));
        selected_unselect.setCornerRadius(8.0f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call, and the passed convertView is not reused.
        convertView = mInflater.inflate(R.layout.live_detail_list_item_new, null);
        holder.mIsLiving = (TextView) convertView.findViewById(R.id.list_item_isliving);
        holder.mListItemLayout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
        holder.mName = (TextView) convertView.findViewById(R.id.list_item_name);
        holder.mTime = (TextView) convertView.findViewById(R.id.list_item_time);
        convertView.setTag(holder);
        PlayBean mInfo = list.get(position);
        holder.mName.setText(mInfo.getTheme());
        holder.mTime.setText(mInfo.getStart_time());
        // Builds the "yyyy-MM-dd HH:mm" text compared against the current time below, for example
        // "2020-01-01 08:30".
        String time = mInfo.getDates() + " " + mInfo.getStart_time();
        // Normal styling applies only when display is not "0" and compareTime returns false.
        // Otherwise the row falls to the dimmed branch at the end.
        if (!"0".equals(mInfo.getDisplay())
                && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            if (selectedItem == position) {
                holder.mName.setTextColor(themeColor);
                holder.mTime.setTextColor(themeColor);
                // The selected row shows the live_playing text in the theme color and gets the
                // theme-colored border.
                holder.mIsLiving.setText(context.getString(R.string.live_playing));
                holder.mIsLiving.setTextColor(themeColor);
                holder.mIsLiving.setVisibility(View.VISIBLE);
                holder.mListItemLayout.setBackgroundDrawable(selected_pre);
            } else {
                // Unselected rows get the normal border and keep their label slot hidden but still
                // taking up space.
                holder.mListItemLayout.setBackgroundDrawable(selected_nor);
                holder.mIsLiving.setVisibility(View.INVISIBLE);
                if ("1".equals(mInfo.getDisplay())) {
                    holder.mName.setTextColor(0xff000000);
                    holder.mTime.setTextColor(0xff000000);
                } else if ("0".equals(mInfo.getDisplay())) {
                    holder.mName.setTextColor(0xffaaaaaa);
                    holder.mTime.setTextColor(0xffaaaaaa);
                }
            }
        } else {
            // Dimmed rows use the light border and light text, and hide the label.
            holder.mListItemLayout.setBackgroundDrawable(selected_unselect);
            holder.mIsLiving.setVisibility(View.INVISIBLE);
            holder.mName.setTextColor(0xffcccccc);
            holder.mTime.setTextColor(0xffcccccc);
        }
        return convertView;
    }

}
