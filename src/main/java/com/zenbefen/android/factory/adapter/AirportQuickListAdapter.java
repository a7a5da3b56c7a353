/*
 * Binds AirportQuickDetailActivity.ItemBean flight records to the same airport_list_item row
 * layout used for the airport detail list. The difference is that the route shows airport codes
 * instead of names. Batches come in through appendData, which refreshes the list. getView reuses
 * recycled rows through an ItemView holder kept in the view tag, and the holder fills its views
 * from items by position, including a status colour parsed from hex.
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

import com.zenbefen.android.factory.AirportQuickDetailActivity;
import com.zenbefen.android.factory.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AirportQuickListAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Rows in append order; positions from getView index this list directly.
     */
    private List<AirportQuickDetailActivity.ItemBean> items = new ArrayList<AirportQuickDetailActivity.ItemBean>();

    public AirportQuickListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Passes the callback to DataListAdapter. mContext is set only by the Context constructor, and
     * getView inflates through it.
     */
    public AirportQuickListAdapter(ItemViewCallBack itemViewCallBack) {
        super(itemViewCallBack);
    }

    @Override
    public void appendData(ArrayList data) {
        // The raw list's elements must be AirportQuickDetailActivity.ItemBean, as setData reads
        // them as that type.
        items.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public void clearData() {
        // No notifyDataSetChanged here; the emptied list appears on the next refresh, such as the
        // following appendData.
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // ItemView reads items itself, so getItem and getItemId are not used for binding.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.airport_list_item, null);
            itemView = new ItemView(convertView);
            // The holder in the tag lets recycled rows skip findViewById.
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
            // Remembered from the layout so a failed colour parse can restore it on a recycled
            // row.
            tvStateDefaultColors = tvState.getTextColors();
        }

        public void setData(int position) {
            AirportQuickDetailActivity.ItemBean item = items.get(position);
            // Odd positions get the column_bar_selected_bg row and white arrival cells, and even
            // ones the reverse; setting all three each time clears shading left by a recycled row.
            if (position % 2 == 1) {
                holder.setBackgroundResource(R.color.column_bar_selected_bg);
                tvArrivedTime1.setBackgroundResource(R.color.white);
                tvArrivedTime2.setBackgroundResource(R.color.white);
            } else {
                holder.setBackgroundResource(R.color.white);
                tvArrivedTime1.setBackgroundResource(R.color.column_bar_selected_bg);
                tvArrivedTime2.setBackgroundResource(R.color.column_bar_selected_bg);
            }
            // Airport codes joined by a dash.
            tvStations.setText(item.DepartAirportCode + "-" + item.ArriveAirportCode);
            tvArrivedTime1.setText(item.EstimateArriveTime);
            tvArrivedTime2.setText(item.ActualArriveTime);
            tvDepartureTime.setText(item.PlanDepartTime);
            // Dash prefix so the planned arrival reads as the end of a range after the departure
            // time.
            tvArriveTime.setText("-" + item.PlanArriveTime);
            tvCoachNumber.setText("航班号" + "   " + item.FlightNo);
            tvState.setText(item.StatusRemark);
            // StatusRemarkColor is a hex string without '#'; an empty, null or malformed value
            // falls back to the layout's default text colour.
            try {
                tvState.setTextColor(Color.parseColor("#" + item.StatusRemarkColor));
            } catch (IllegalArgumentException e) {
                tvState.setTextColor(tvStateDefaultColors);
            }
        }
    }
}
