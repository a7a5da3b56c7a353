/*
 * Binds a list of AirportDetailActivity.ItemBean flight records to rows of
 * R.layout.airport_list_item. Each row shows the departure and arrival airport names, the planned
 * times, the estimated and actual arrival times, the flight number and a status text with a
 * server-supplied colour. appendData adds a batch and refreshes the list. getView reuses recycled
 * rows through an ItemView holder stored in the view tag, and the holder reads its record straight
 * from the adapter's items list by position.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.AirportDetailActivity;
import com.zenbefen.android.factory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning for inflating rows with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class AirportListAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Rows in the order they were appended; a getView position indexes this list directly.
     */
    private List<AirportDetailActivity.ItemBean> items = new ArrayList<>();

    public AirportListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void appendData(ArrayList data) {
        // The list is raw, so its elements must be AirportDetailActivity.ItemBean, because setData
        // reads them as that type.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Nothing is notified here, so the list view shows the empty state only on its next
        // refresh, for example after the following appendData.
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows never go through getItem; ItemView reads items itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            // Inflated without a parent, which is what the class-level lint suppression covers.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.airport_list_item, null);
            itemView = new ItemView(convertView);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        itemView.setData(position);
        return convertView;
    }

    private class ItemView {
        private View holder;
        private TextView tvStations;//出发地-到达地名称
        private TextView tvDepartureTime;//出发时间
        private TextView tvArriveTime;//到达时间
        private TextView tvCoachNumber;//航班号
        private TextView tvArrivedTime1;//预计几点到达
        private TextView tvArrivedTime2;//实际几点到达
        private TextView tvState;//状态 如：计划
        private ColorStateList tvStateDefaultColors;

        public ItemView(View view) {
            this.holder = view;
            tvStations = (TextView) view.findViewById(R.id.tvStations);
            tvDepartureTime = (TextView) view.findViewById(R.id.tvDepartureTime);
            tvArriveTime = (TextView) view.findViewById(R.id.tvArriveTime);
            tvCoachNumber = (TextView) view.findViewById(R.id.tvCoachNumber);
            tvArrivedTime1 = (TextView) view.findViewById(R.id.tvArrivedTime1);
            tvArrivedTime2 = (TextView) view.findViewById(R.id.tvArrivedTime2);
            tvState = (TextView) view.findViewById(R.id.tvState);
            // Saved once from the inflated layout so that a recycled row that showed a parsed
            // colour can go back to the original.
            tvStateDefaultColors = tvState.getTextColors();
        }

        public void setData(int position) {
            AirportDetailActivity.ItemBean item = items.get(position);
            // Rows alternate shading, and the two arrival cells take the opposite colour. Position
            // 3 gets the column_bar_selected_bg row with white cells, and position 4 the reverse.
            // Both branches set all three backgrounds so a recycled row keeps no old shading.
            if (position % 2 == 1) {
                holder.setBackgroundResource(R.color.column_bar_selected_bg);
                tvArrivedTime1.setBackgroundResource(R.color.white);
                tvArrivedTime2.setBackgroundResource(R.color.white);
            } else {
                holder.setBackgroundResource(R.color.white);
                tvArrivedTime1.setBackgroundResource(R.color.column_bar_selected_bg);
                tvArrivedTime2.setBackgroundResource(R.color.column_bar_selected_bg);
            }
            // Joins the two airport names with a dash.
            tvStations.setText(item.DepartAirportName + "-" + item.ArriveAirportName);
            tvArrivedTime1.setText(item.EstimateArriveTime);
            tvArrivedTime2.setText(item.ActualArriveTime);
            tvDepartureTime.setText(item.PlanDepartTime);
            // The leading dash makes the planned departure and arrival read as one range beside
            // each other.
            tvArriveTime.setText("-" + item.PlanArriveTime);
            tvCoachNumber.setText("航班号" + "   " + item.FlightNo);
            tvState.setText(item.StatusRemark);
            // The colour field is expected without the leading '#', e.g. "FF0000" becomes
            // "#FF0000"; an empty, null or malformed value falls back to the layout's default
            // text colour.
            try {
                tvState.setTextColor(Color.parseColor("#" + item.StatusRemarkColor));
            } catch (IllegalArgumentException e) {
                tvState.setTextColor(tvStateDefaultColors);
            }
        }
    }
}
