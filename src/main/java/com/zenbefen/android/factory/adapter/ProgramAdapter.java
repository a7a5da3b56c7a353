/*
 * Draws a live program schedule in the classic style. Each row shows a program's theme and start
 * time, with a divider line and a right-hand icon. The list, the selected index, the inflater and
 * the theme color all come from ProgramBaseAdapter. A row's colors, icon and marquee depend on
 * three things: the program's display flag, the result of comparing its start time with the
 * current time, and whether it is the selected index.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivebase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.MarqueeForeverTextView;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProgramAdapter extends ProgramBaseAdapter {
    public ProgramAdapter(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        initDate(context, list, module_data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // The passed convertView is ignored and a fresh row is inflated on every call, so the tag
        // set below is never read back here.
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.live_detail_list_item, null);
        holder.mLine = convertView.findViewById(R.id.list_item_line);
        holder.mRightImg = (ImageView) convertView.findViewById(R.id.list_item_icon);
        holder.mName = (MarqueeForeverTextView) convertView.findViewById(R.id.list_item_name);
        holder.mTime = (TextView) convertView.findViewById(R.id.list_item_time);
        convertView.setTag(holder);
        PlayBean mInfo = list.get(position);
        holder.mName.setText(mInfo.getTheme());
        holder.mTime.setText(mInfo.getStart_time());
        // Joins the date and start time, for example "2020-01-01" and "08:30" into "2020-01-01
        // 08:30", to match the "yyyy-MM-dd HH:mm" pattern used in the comparison.
        String time = mInfo.getDates() + " " + mInfo.getStart_time();
        // The normal styling applies only when display is not "0" and compareTime of this time
        // against the current time returns false. Every other row falls to the dimmed branch at
        // the end.
        if (!"0".equals(mInfo.getDisplay())
                && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            // The selected row takes the theme color for text and divider, shows the play-now
            // icon, and turns its name into a single-line marquee.
            if (selectedItem == position) {
                holder.mName.setTextColor(themeColor);
                holder.mTime.setTextColor(themeColor);
                holder.mLine.setBackgroundColor(themeColor);
                holder.mRightImg.setVisibility(View.VISIBLE);
                ThemeUtil.setImageResource(context, holder.mRightImg, R.drawable.live_item_play_now_2x);
                //水平方向跑马灯
                holder.mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.mName.setSingleLine();
                holder.mName.setFocusable(true);
                holder.mName.setFocusableInTouchMode(true);
                holder.mName.setHorizontallyScrolling(true);
                // Integer.MAX_VALUE keeps the marquee scrolling with no practical repeat limit.
                holder.mName.setMarqueeRepeatLimit(Integer.MAX_VALUE);
            } else {
                // Unselected rows use a fixed divider color. Only display "1" gets dark text and
                // the play icon here.
                holder.mLine.setBackgroundColor(0xffe1e1e1);
                if ("1".equals(mInfo.getDisplay())) {
                    holder.mName.setTextColor(0xff000000);
                    holder.mTime.setTextColor(0xff000000);
                    holder.mRightImg.setVisibility(View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.mRightImg, R.drawable.live_item_play_2x);
                } else if ("0".equals(mInfo.getDisplay())) {
                    holder.mRightImg.setVisibility(View.INVISIBLE);
                    holder.mName.setTextColor(0xffaaaaaa);
                    holder.mTime.setTextColor(0xffaaaaaa);
                }
            }
        } else {
            // Dimmed rows hide the icon and use a lighter fixed color for both texts.
            holder.mRightImg.setVisibility(View.INVISIBLE);
            holder.mLine.setBackgroundColor(0xffe1e1e1);
            holder.mName.setTextColor(0xffcccccc);
            holder.mTime.setTextColor(0xffcccccc);
        }
        return convertView;
    }

}
