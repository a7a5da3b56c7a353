/*
 * Renders one card row of a home card list and handles its clicks. setModuleDate stores the
 * module's config map and derives colors, spacings and scale values from it. initView keeps the
 * adapter, database and list position and binds the recycled row's sub-views into the shared
 * CardItemViewHolder. setData then applies divider lines, margins and the usable card width for
 * the current bean; both shown subclasses call it first, so the fields set by the two earlier
 * calls must already be in place. The goDetail methods open content or ad links, report ad clicks
 * and impressions, and record read state and browse history.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.IHomeBaseList;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class BaseCardItemView extends LinearLayout implements
		IHomeBaseList {
	protected FinalDb fdb;
	protected Map<String, String> module_data;
	protected Map<String, String> listStyleSet;
	/**
	 * Module uniqueid taken in setModuleDate; it tags the EventBean posted when an ad impression
	 * is reported.
	 */
	protected String sign;


	protected int card_item_topline_color;
	protected int card_item_baseline_color;
	protected int card_item_line_color;
	protected View convertView;

	protected int card_horizontal_space;
	protected int card_vertical_space;
	protected int lrSpace;
	protected int firstSpace;
	protected int card_content_color;
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Usable content width in pixels, recomputed by setData from the screen width minus the side
	 * margins and, unless the inner tip is on, the content side padding; subclasses size their
	 * content from it.
	 */
	protected int cardWidth = 0;
	protected SliderImageViewBase slideImageView;
	protected boolean isFirst;
	protected boolean isLast;
	protected CardListTypeTwoAdapter adapter;
	protected int position = 0;
	protected CardItemBean itemBean = null;
	/**
	 * Slider aspect ratio; initLayoutParams overwrites it with slider_aspect_ratio (default 0.563)
	 * and it keeps its prior value, initially 0.5, only if parsing fails.
	 */
	protected float cardScale = 0.5f;

	protected int cardHeaderTitleFont;
	protected int cardTitleColor;
	/***外圈是否显示为悬浮框**/
	protected boolean isOuterTip;
	/**内圈是否显示悬浮框*/
	protected boolean isInnerTip;
	/**
	 * Holder passed to initView, whose fields are the lookups made in the row's convertView.
	 */
	protected CardItemViewHolder holder;


	protected int card_content_top_distance = 0;//非悬浮内容上下距
	protected int card_content_side_distance = 0;//非悬浮内容左右距
	protected float moduleIconPercent = 1f;

	protected String compUIStyleUniqueid;
	protected int title_font_size;
	public BaseCardItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void setModuleDate(Map<String, String> module_data) {
			this.module_data = module_data;
			sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
		listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
		// Must follow the assignment above, since initLayoutParams reads every value from
		// module_data; calling setData before this leaves colors and spacings at their zero
		// defaults.
		initLayoutParams();
	}




	protected void initLayoutParams(){
		listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
		// Distances and spaces are config numbers passed through Util.toDip, with defaults of 5
		// for the content distances and 15 for the card spaces.
		card_content_top_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_top_distance", 5));
		card_content_side_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_side_distance", 5));

		card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
		card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
		card_item_line_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_line_color", "#999999");
		card_horizontal_space = Util.toDip(ConfigureUtils.getMultiNum(module_data,
				"attrs/card_horizontal_space", 15));
		card_vertical_space = Util.toDip(ConfigureUtils.getMultiNum(module_data,
				"attrs/card_vertical_space", 15));

		// The content background comes from the shared ConfigureUtils.list_style_map rather than
		// from this module's data, so every card of this class reads the same setting.
		card_content_color = ConfigureUtils.getMultiColor(ConfigureUtils.list_style_map, "contentBgColor", "#ffffff");

		//卡片新样式
		cardHeaderTitleFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleFont", "14"));
		cardTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/cardTitleColor", "#999999");
		this.setBackgroundColor(card_content_color);

		// A malformed number silently skips the rest of the block: if moduleIconPercent fails to
		// parse, cardScale is not read either, and both keep their previous values.
		try{
			moduleIconPercent = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "1"));
			cardScale = Float.valueOf(ConfigureUtils.getMultiValue(
					module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
		}catch(Exception e){}

		// Slider style id and title size default to CompSliderStyle1 and 15 when the module sets
		// none.
		compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
		title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 15);
	}

	/**
	 * Stores the adapter, database and list position used later by clicks and margins, then
	 * resolves every sub-view the card layouts may contain; ids absent from the inflated layout
	 * leave null fields, which subclasses must tolerate.
	 */
	@Override
	public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder hv, View convertView,FinalDb fdb) {
		this.adapter = adapter;
		this.fdb = fdb;
		this.holder = hv;
		this.convertView = convertView;
		this.position = position;
		hv.card_item_space = convertView.findViewById(R.id.card_item_space);

		hv.mCardTopLine = convertView.findViewById(R.id.card_item_topline);
		hv.mCardBaseLine = convertView.findViewById(R.id.card_item_baseline);
		hv.mBottomLine = convertView.findViewById(R.id.cardnew_line_e0);
		// The holder's main layout is this view itself, not a child found in convertView.
		hv.card_item_main_layout = this;
		hv.card_item_layout = (ViewGroup) convertView.findViewById(R.id.card_item_layout);

		hv.home_card_header_mark = convertView.findViewById(R.id.home_card_header_mark);
		hv.header_text = (TextView) convertView.findViewById(R.id.home_card_header_text);
		hv.header_more = (ImageView) convertView.findViewById(R.id.home_card_header_more);

		hv.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
		hv.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
		hv.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);
		hv.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
		hv.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
		hv.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
		hv.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
		hv.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
		hv.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
		hv.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
		hv.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
		hv.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);
		hv.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
		hv.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
		hv.pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);
		hv.card_gridview=(NoScrollGridView) convertView.findViewById(R.id.card_gridview);
		hv.card_pagerview = (ViewPager) convertView.findViewById(R.id.card_pagerview);
		hv.indicator_layout =(LinearLayout) convertView.findViewById(R.id.indicator_layout);
		hv.card_to_more_link = (TextView) convertView.findViewById(R.id.card_to_more_link);
		hv.card_to_change_data = (TextView) convertView.findViewById(R.id.card_to_change_data);
		hv.card_to_more_link_layout = (LinearLayout) convertView.findViewById(R.id.card_to_more_link_layout);
		hv.card_to_change_data_layout = (LinearLayout) convertView.findViewById(R.id.card_to_change_data_layout);
		hv.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);
		hv.praise_icon = (ImageView) convertView.findViewById(R.id.praise_icon);
		hv.praise_num_tv = (TextView) convertView.findViewById(R.id.praise_num_tv);
		hv.card_pic_nums = (TextView) convertView.findViewById(R.id.card_pic_nums);
		hv.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
		//跑马灯
		hv.card_item_marquee = (MarqueeView) convertView.findViewById(R.id.card_item_marquee);
		hv.card_marquee_default_pic= (ImageView) convertView.findViewById(R.id.card_marquee_default_pic);
		//12 天气
		hv.card_weather_city = (TextView) convertView.findViewById(R.id.card_12_city);
		hv.card_weather_week = (TextView) convertView.findViewById(R.id.card_12_week);
		hv.card_weather_temperature = (TextView) convertView.findViewById(R.id.card_12_temperature);
		hv.card_weather_details = (TextView) convertView.findViewById(R.id.card_12_weatherdetails);
		hv.card_weather_icon = (ImageView) convertView.findViewById(R.id.card_12_weathericon);
		//13 大盘指数
		hv.card_stock1_name=(TextView) convertView.findViewById(R.id.card_stock1_name);
		hv.card_stock1_num=(TextView) convertView.findViewById(R.id.card_stock1_num);
		hv.card_stock1_range=(TextView) convertView.findViewById(R.id.card_stock1_range);
		hv.card_stock2_name=(TextView) convertView.findViewById(R.id.card_stock2_name);
		hv.card_stock2_num=(TextView) convertView.findViewById(R.id.card_stock2_num);
		hv.card_stock2_range=(TextView) convertView.findViewById(R.id.card_stock2_range);
		hv.card_stock3_name=(TextView) convertView.findViewById(R.id.card_stock3_name);
		hv.card_stock3_num=(TextView) convertView.findViewById(R.id.card_stock3_num);
		hv.card_stock3_range=(TextView) convertView.findViewById(R.id.card_stock3_range);
		hv.card_subscribe_image=(CircleImageView)convertView.findViewById(R.id.card_subscribe_image);
		hv.subscribe_name=(TextView)convertView.findViewById(R.id.subscribe_name);

	}

	/**
	 * Applies row-level chrome for one bean: divider lines, outer margins, the trailing space and
	 * cardWidth. It uses position from initView and colors and spacings from setModuleDate.
	 */
	@Override
	public void setData(final CardItemViewHolder hv, final CardItemBean bean) {
		this.itemBean = bean;
		isFirst = bean.isFirstItem();
		isLast = bean.isLastItem();

		// The top line appears only on the first item of a group and the base line only on the
		// last; both are reset to full width and a height of 1 px.
		Util.setVisibility(hv.mCardTopLine, isFirst ? View.VISIBLE : View.GONE);
		if(hv.mBottomLine != null) {
			hv.mBottomLine.setBackgroundColor(card_item_line_color);
		}
		if (isFirst) {
			hv.mCardTopLine.setBackgroundColor(card_item_topline_color);
			hv.mCardTopLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		}
		Util.setVisibility(hv.mCardBaseLine, isLast ? View.VISIBLE : View.GONE);
		if (isLast) {
			hv.mCardBaseLine.setBackgroundColor(card_item_baseline_color);
			hv.mCardBaseLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		}
		// The outer tip removes both the top gap and the side margins, while the inner tip keeps
		// the margins but leaves the content side padding out of cardWidth.
		isOuterTip = ConvertUtils.toBoolean(bean.getDingbian_outer_show());
		isInnerTip = ConvertUtils.toBoolean(bean.getDingbian_inner_show());
		lrSpace = card_horizontal_space;
		firstSpace = card_vertical_space;
		if(isOuterTip){
			firstSpace = 0;
		}
		if(isOuterTip){
			lrSpace = 0;
		}
		// Example: with WIDTH 1080, and lrSpace and the side distance resolved to 45 and 15,
		// cardWidth is 1080-90-30 = 960, or 990 with the inner tip; with the outer tip lrSpace is
		// 0, giving 1050, or 1080 with both tips.
		if(isInnerTip){
			cardWidth = Variable.WIDTH - 2*lrSpace;
		}else{
			cardWidth = Variable.WIDTH - 2*lrSpace -2*card_content_side_distance;
		}

		LinearLayout.LayoutParams item_layout_params = (LinearLayout.LayoutParams) hv.card_item_layout.getLayoutParams();
		// Only the row at position 0 gets the top margin, so later rows stack without one; the
		// side margins apply to every row.
		item_layout_params.setMargins(lrSpace, position == 0 ? firstSpace : 0, lrSpace, 0);
		hv.card_item_layout.setLayoutParams(item_layout_params);

		// The gap below a group shows only after its last item, painted with listBackground and
		// sized to card_vertical_space in height.
		Util.setVisibility(hv.card_item_space, isLast ? View.VISIBLE : View.GONE);
		if(hv.card_item_space != null) {
			hv.card_item_space.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
					"attrs/listBackground", "#f5f5f5"));
			hv.card_item_space.setLayoutParams(new LinearLayout.LayoutParams(-1, card_vertical_space));
		}
	}

	/**
	 * Ads carry the clicked item in the bundle, report a click (type 2) and open ad_outlink; other
	 * items open outlink with a null bundle.
	 */
	protected void goDetailByPicItem(CardPicBean item) {
		Bundle bundle = null;
		if (item.isAD()) {
			bundle = new Bundle();
			bundle.putSerializable("serializable_bean", item);
			upLoadAdData("2", item);
			Go2Util.goTo(mContext, "", item.getAd_outlink(), "", bundle);
		} else {
			// 其他内容
			Go2Util.goTo(mContext, "", item.getOutlink(), "", bundle);
		}
	}

	/**
	 * Ads behave as in goDetailByPicItem. Other items open outlink, and goTo also receives a
	 * default link joined from module_id with the item's id and title.
	 */
	protected void goDetail(final CardItemBean bean) {

		if (bean.isAD()) {
			upLoadAdData("2", bean);
			Bundle bundle = new Bundle();
			// The ad path passes the clicked bean.
			bundle.putSerializable("serializable_bean", bean);
			Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
		} else {
			// 其他内容
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", bean.getContent_id());
			map.put("title", bean.getTitle());
			String defaulOutLink = Go2Util.join(bean.getModule_id(), "", map);
			Go2Util.goTo(mContext, defaulOutLink, bean.getOutlink(), "", null);

			// Read state and browse history are saved only for items with a content id, queued on
			// the handler rather than run inline; the adapter refresh that follows rebinds the
			// list rows after the save.
			if (!TextUtils.isEmpty(bean.getContent_id())) {
				Util.getHandler(mContext).post(new Runnable() {

					@Override
					public void run() {


						ReadedUtil.saveReaded(fdb, "news", bean.getContent_id());
						BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getContent_id(),
								null, bean.getIndexpic() == null ? null : bean.getIndexpic().getUrl(), bean.getOutlink(),
								bean.getModule_id(), bean.getTitle(), "", "");
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * Reports for the bean from the last setData, so nothing happens before setData or for a
	 * non-ad bean.
	 */
	public void upLoadAdData(String type) {
		upLoadAdData(type, itemBean);
	}

	/**
	 * Type 2 is a click and passes the click tracker. Type 1 is an impression: it is skipped when
	 * the adapter's reported map already holds the ad id, and otherwise passes the impression
	 * tracker and posts an EventBean tagged with this module's sign. Any other type still reports,
	 * with a null second URL.
	 */
	public void upLoadAdData(String type, CustomAdBean item) {
		if (item != null && item.isAD()) {
			String secondUrl = null;
			if (TextUtils.equals(type, "2")) {
				secondUrl = item.getClktracker();
			} else if (TextUtils.equals(type, "1")) {
				if (adapter.getAdReportedMap().containsKey(item.getAd_id())) {
					// 已经上报了
					LogUtil.d("已经上报过了");
					return;
				}
				secondUrl = item.getImptracker();
				// 上报的时候以当前module
				EventUtil.getInstance()
						.post(new EventBean(sign, "CustomAdBean", item));
			}
			Util.customADStatistics(mContext, type, item.getAd_outlink(), item.getAd_id(),
					item.getAd_title(), secondUrl);
		}
	}

	protected void goDetailByMore(String link) {
		Go2Util.goTo(mContext, "", link, "", null);
	}

	/**
	 * Opens the weather module through a link joined from fixed names, with no outlink.
	 */
	protected void goWeather(CardItemViewHolder hv) {
		Go2Util.goTo(mContext, Go2Util.join("weather", "Weather", null), "", "", null);
	}

	@Override
	public SliderImageViewBase getSlideImageView(){
		return slideImageView;
	}
}
