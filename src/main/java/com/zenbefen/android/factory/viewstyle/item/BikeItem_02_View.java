/*
 * Binds one bike region to a list row in the region layout. The constructor finds the views and
 * applies the same card spacing and colour config as the station row. setData shows the name, the
 * nearest station, the station count and the distance. Tapping the row opens the region detail
 * with the region's id and name.
 */
package com.zenbefen.android.factory.viewstyle.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;

import java.util.Map;

public class BikeItem_02_View extends ItemView{
	private BikeBean bean;
	protected TextView name;
	protected TextView station_num;
	protected TextView station;
	protected TextView near_u;
	protected TextView distance;
	protected RelativeLayout layout_4;
	private int card_Horizontal_Space = 0;
	private int card_Vertical_Space = 0;
	private String sign;
	public BikeItem_02_View(Context context, Map<String, String> sign_data) {
		super(context);
		this.holder = LayoutInflater.from(mContext).inflate(R.layout.bike_region_list_item	, null);
		layout_4 = (RelativeLayout) holder.findViewById(R.id.mian_layout);
		name = (TextView) holder.findViewById(R.id.name);
		station_num = (TextView) holder.findViewById(R.id.station_num);
		station = (TextView) holder.findViewById(R.id.station);
		near_u = (TextView) holder.findViewById(R.id.near_u);
		distance = (TextView) holder.findViewById(R.id.distance);
		// The sign is forwarded to the detail screen. The spacing defaults to 7 before toDip, and
		// a failed read leaves the value at 0.
		sign = ConfigureUtils.getMultiValue(sign_data, "uniqueid", "");
		try {
			card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(sign_data, "attrs/card_horizontal_space", 7));
			card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(sign_data, "attrs/card_vertical_space", 7));
		} catch (Exception e) {
		}
		// Only the left, top and right margins are set. card_color falls back to white.
		if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
			layout_4.setBackgroundColor(ConfigureUtils.getMultiColor(sign_data, "attrs/card_color", "#ffffff"));
			layout_4.setLayoutParams(lp);
		}
	}
	public BikeItem_02_View(View holder) {
		super(holder);
	}

	public void init() {
		
	}

	@Override
	public void setData(int position, Object data) {
		bean = (BikeBean) data;
		name.setText(bean.getName());
		// INVISIBLE rather than GONE keeps the label's space, so the layout stays the same whether
		// or not there is a station.
		if(TextUtils.isEmpty(bean.getStation())){
			near_u.setVisibility(View.INVISIBLE);
		}else {
			near_u.setVisibility(View.VISIBLE);
		}
		station.setText(bean.getStation());
		// Built as prefix, count and suffix strings. For example, a count of "12" becomes the
		// prefix, then 12, then the suffix.
		station_num.setText(Util.getString(R.string.bike_total)+bean.getStationNum()+Util.getString(R.string.bike_station_num));
		// An empty distance shows the unknown-distance text instead.
		if(!TextUtils.isEmpty(bean.getDistance())){
			distance.setText(bean.getDistance());
		}else {
			distance.setText(Util.getString(R.string.bike_unknow_distance));
		}
		// Reads the bean field when clicked, so it opens the region bound most recently.
		holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putString("region_id", bean.getDataId());
				bundle.putString("region_name", bean.getName());

				Go2Util.startDetailActivity(mContext, sign,"ModBikeStyle1RegionDetail", null, bundle);
			}
		});
	}
	
}
