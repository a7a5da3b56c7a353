/*
 * Shows one row per PlayBean program entry, with its start time, its theme and a status mark. The
 * constructor reads the highlight color and two flags from the module config and keeps the
 * caller's list reference. getView inflates a fresh row on every call. It greys out entries whose
 * display is "0" or for which DataConvertUtil.compareTime returns true for their date and start
 * time against the current minute. Otherwise it marks a live entry, the entry at the inherited
 * selected position, or, when enabled, a replay tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modlivestyle3.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Live3ProgramAdapter extends DataListAdapter {
	private Context mContext;
	/**
	 * Replaced by the caller's list in the constructor, so later changes to that list show up here
	 * after a refresh; getCount treats null as empty.
	 */
	private ArrayList<PlayBean> list = new ArrayList<PlayBean>();
	private int buttonBgColor;
	private boolean showProgramListTag;
	private boolean initialPlayer;

	public Live3ProgramAdapter(Context context,Map<String, String> module_data,
			ArrayList<PlayBean> programBeans) {
		this.mContext = context;

		String app_colorScheme = ConfigureUtils.getMultiValue(
				ConfigureUtils.config_map, "attrs/colorScheme","#ff4c87");
		this.buttonBgColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/button_backgroundcolor", app_colorScheme);

		// Both flags default to "0" through ConvertUtils.toBoolean. initialPlayer only chooses
		// which replay label the tag shows.
		showProgramListTag = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(module_data, "attrs/showProgramListTag", "0"));
		initialPlayer = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/initialPlayer", "0"));
		list = programBeans;
	}


	@Override
	public int getCount() {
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
	public List getItems() {
		return list;
	}

	@Override
	public void setSelected(int selected) {
		super.setSelected(selected);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated each time, so no state carries over
		// from an earlier position.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.live3_program_list_item, null);
		holder.item_time = view.findViewById(R.id.item_time);
		holder.item_name = view.findViewById(R.id.item_name);
		holder.item_mark = view.findViewById(R.id.item_mark);
		view.setTag(holder);
		final PlayBean dataBean = list.get(position);
		holder.item_time.setText(dataBean.getStime());
		holder.item_name.setText(dataBean.getTheme());
		holder.item_name.setTextColor(0xff333333);

		// Joins the date and start time into the "yyyy-MM-dd HH:mm" form that is compared to the
		// current time at minute precision.
		String time = dataBean.getDates() + " " + dataBean.getStart_time();
		if ("0".equals(dataBean.getDisplay())
				|| DataConvertUtil.compareTime(
						DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"),
						DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),
						"yyyy-MM-dd HH:mm")) {
			holder.item_mark.setVisibility(View.INVISIBLE);
			holder.item_name.setTextColor(0xffcccccc);
			holder.item_time.setTextColor(0xffcccccc);
		} else {
			holder.item_mark.setVisibility(View.VISIBLE);
			// The checks run in order of priority: the live mark wins over the selected mark,
			// which wins over the replay tag. With showProgramListTag off, the mark stays visible
			// with whatever text the layout gives it.
			if ("1".equals(dataBean.getDisplay()) && "1".equals(dataBean.getZhi_play())) {
				holder.item_mark.setText("直播中");
				holder.item_mark.setTextColor(buttonBgColor);
			} else if (selected == position) {
				holder.item_time.setTextColor(buttonBgColor);
				holder.item_name.setTextColor(buttonBgColor);
				holder.item_mark.setText("正在播放");
				holder.item_mark.setTextColor(buttonBgColor);
			} else {
				if(showProgramListTag){
					holder.item_mark.setVisibility(View.VISIBLE);
					holder.item_mark.setText(initialPlayer?"回听":"回看");
					holder.item_mark.setTextColor(Color.parseColor("#333333"));
				}
			}
		}
		return view;
	}

	class ViewHolder {
		TextView item_time;
		TextView item_name;
		TextView item_mark;
	}
}
