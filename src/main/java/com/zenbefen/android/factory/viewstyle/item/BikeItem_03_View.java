/*
 * Binds one notice to a row that reuses the region layout. The title goes in name, the region name
 * in station and the station name in near_u. The location icon and station count are hidden. The
 * distance view shows the creation time through DataConvertUtil. Tapping the row opens the notice
 * detail with the notice id.
 */
package com.zenbefen.android.factory.viewstyle.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class BikeItem_03_View extends ItemView{
	private BikeBean bean;
	protected TextView station;
	protected TextView station_num;
	protected TextView distance;
	protected TextView near_u;
	protected TextView name;
	protected ImageView icon_loc;
	protected RelativeLayout layout_4;
	private int card_Horizontal_Space = 0;
	private int card_Vertical_Space = 0;
	private String sign;
	public BikeItem_03_View(Context context, Map<String, String> sign_data) {
		super(context);
		this.holder = LayoutInflater.from(mContext).inflate(R.layout.bike_region_list_item	, null);
		layout_4 = (RelativeLayout) holder.findViewById(R.id.mian_layout);
		name = (TextView) holder.findViewById(R.id.name);
		station_num = (TextView) holder.findViewById(R.id.station_num);
		station = (TextView) holder.findViewById(R.id.station);
		distance = (TextView) holder.findViewById(R.id.distance);
		near_u = (TextView) holder.findViewById(R.id.near_u);
		icon_loc = (ImageView) holder.findViewById(R.id.icon_loc);
		sign = ConfigureUtils.getMultiValue(sign_data, "uniqueid", "");
		try {
			// The same card config as the other rows: defaults of 7 converted with toDip, and a
			// failed read leaves 0.
			card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(sign_data, "attrs/card_horizontal_space", 7));
			card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(sign_data, "attrs/card_vertical_space", 7));
		} catch (Exception e) {
		}
		if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
			layout_4.setBackgroundColor(ConfigureUtils.getMultiColor(sign_data, "attrs/card_color", "#ffffff"));
			layout_4.setLayoutParams(lp);
		}
	}
	public BikeItem_03_View(View holder) {
		super(holder);
	}

	public void init() {
		
	}

	@Override
	public void setData(int position, Object data) {
		bean = (BikeBean) data;
		name.setText(bean.getTitle());
		
		String s_name = bean.getStationName();
		String r_name = "";
		// Empty values and the literal "null" both become blank text.
		if(TextUtils.isEmpty(s_name)||s_name.equals("null")){
			s_name="";
		}
		
		
		r_name= bean.getRegionName();
		if(TextUtils.isEmpty(r_name)||r_name.equals("null")){
			r_name="";
		}
		station.setText(r_name);
		near_u.setText(s_name);
		// These are hidden on every bind, since this row type never uses them.
		icon_loc.setVisibility(View.GONE);
		station_num.setVisibility(View.GONE);
		try {
			// create_time is in seconds and is multiplied by 1000 for milliseconds, so "1500"
			// becomes 1500000. A null or non-numeric value throws NumberFormatException, which
			// hides the time view.
			distance.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time())*1000));
			distance.setVisibility(View.VISIBLE);
		} catch (NumberFormatException e) {
			distance.setVisibility(View.GONE);
		}
		// Only notice_id is passed. The listener reads the bean field when clicked.
		holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putString("notice_id", bean.getDataId());
				Go2Util.startDetailActivity(mContext, sign,"ModBikeStyle1NoticeDetail", null, bundle);
			}
		});
	}
}
