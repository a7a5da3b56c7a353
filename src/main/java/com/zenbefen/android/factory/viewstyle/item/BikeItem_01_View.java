/*
 * Binds one bike station to a list row. The constructor inflates the station layout, finds its
 * views and applies the card spacing and colour from the module config. setData fills in the name,
 * the borrow and park counts (shown as text or as GIF images), the distance, the address and the
 * icon. Tapping the row opens the station detail with the station's id, distance and name.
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

import com.ant.liao.GifView;
import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.util.BikeUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;

import java.util.Map;

public class BikeItem_01_View extends ItemView {
	private BikeBean bean;
	protected TextView name;
	protected TextView currentnum;
	protected TextView park_num;
	protected GifView img_currentnum;
	protected  GifView img_parknum;
	protected TextView address;
	protected TextView distance;
	protected ImageView station_icon;
	protected RelativeLayout layout_4;
	private int card_Horizontal_Space = 0;
	private int card_Vertical_Space = 0;
	private String sign;
	private  RelativeLayout.LayoutParams params;
	public BikeItem_01_View(Context context, Map<String, String> sign_data) {
		super(context);
		this.holder = LayoutInflater.from(mContext).inflate(R.layout.bike_station_list_item	, null);
		layout_4 = (RelativeLayout) holder.findViewById(R.id.mian_layout);
		name = (TextView) holder.findViewById(R.id.name);
		currentnum = (TextView) holder.findViewById(R.id.currentnum);
		park_num = (TextView) holder.findViewById(R.id.park_num);
		img_currentnum = (GifView) holder.findViewById(R.id.currentnum_img);
		img_parknum = (GifView) holder.findViewById(R.id.parknum_img);
		address = (TextView) holder.findViewById(R.id.address);
		distance = (TextView) holder.findViewById(R.id.distance);
		station_icon = (ImageView) holder.findViewById(R.id.station_icon);
		// The module sign, empty when missing, is passed on to the detail screen.
		sign = ConfigureUtils.getMultiValue(sign_data, "uniqueid", "");
		// Both spacings default to 7 and are converted with toDip. If a read throws, a value
		// already read stays and the other stays 0.
		try {
			card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(sign_data, "attrs/card_horizontal_space", 7));
			card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(sign_data, "attrs/card_vertical_space", 7));
		} catch (Exception e) {
		}
		// Margins go on the left, top and right but not the bottom, so adjacent cards are spaced
		// only by their top margin. The background comes from card_color, white by default.
		if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
			layout_4.setBackgroundColor(ConfigureUtils.getMultiColor(sign_data, "attrs/card_color", "#ffffff"));
			layout_4.setLayoutParams(lp);
		}
		// The icon is always 50dp square, with 3dp top and bottom margins computed from density.
		// One params object is built here and reused on every bind.
		params = new RelativeLayout.LayoutParams(Util.dip2px(50), Util.dip2px(50));
		params.topMargin = (int) (3 * Variable.DESITY);
		params.bottomMargin = (int) (3 * Variable.DESITY);
	}


	public BikeItem_01_View(View holder) {
		super(holder);
	}

	public void init() {
		
	}

	@Override
	public void setData(int position, Object data) {
		bean = (BikeBean) data;
		name.setText(bean.getName());
		String currentnum_str = bean.getCurrentNum();
		String park_num_str = bean.getParkNum();
		currentnum.setText(Util.getString(R.string.bike_borrow_num)+"："+currentnum_str);
		park_num.setText(Util.getString(R.string.bike_park_num)+"："+park_num_str);
		// When an image URL is present, the text is cut back to the label and the GIF shows the
		// count instead.
		if( !TextUtils.isEmpty(bean.getImage_currentNum())){
			currentnum.setText(Util.getString(R.string.bike_borrow_num)+"：");
			BikeUtil.loadGifImage(bean.getImage_currentNum(),img_currentnum);
		}
		if( !TextUtils.isEmpty(bean.getImage_parkNum())){
			park_num.setText(Util.getString(R.string.bike_park_num)+"："); 
			BikeUtil.loadGifImage(bean.getImage_parkNum(),img_parknum);
		}
		// The distance row is hidden when the distance is empty or the literal string "null".
		if(!TextUtils.isEmpty(bean.getDistance())&&!"null".equals(bean.getDistance())){
			distance.setText(bean.getDistance());
			holder.findViewById(R.id.distance_layout).setVisibility(View.VISIBLE);
		}else {
			holder.findViewById(R.id.distance_layout).setVisibility(View.GONE);
		}
		
		address.setText(bean.getAddress());
		station_icon.setLayoutParams(params);
		ImageLoaderUtil.loadingImg(mContext, bean.getStation_icon(), station_icon, Util.dip2px(50), Util.dip2px(50));
		// The listener is replaced on every bind and reads the bean field when clicked, so it
		// opens the bean bound most recently.
		holder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("station_id", bean.getDataId());
				bundle.putString("distance", bean.getDistance());
				bundle.putString("station_name", bean.getName());
				Go2Util.startDetailActivity(mContext, sign,"ModBikeStyle1StationDetail", null, bundle);
			}
		});

	}

}
