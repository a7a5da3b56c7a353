/*
 * Binds a growing list of help posts into list rows. Each row shows an avatar, a name line, a
 * status mark, a title, a relative time, a media strip and two counters. appendData adds beans and
 * refreshes the list. clearData empties the backing list but does not notify, so the list on
 * screen only changes at the next notify. The size of the three square media slots is computed
 * once in the constructor and reused for every row. Tapping the row or the account name opens a
 * screen whose route is built from the module's uniqueid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpTrendAdapter extends DataListAdapter {

	/**
	 * Backing data for getCount, getItem and getView; appendData adds to it and clearData empties
	 * it.
	 */
	private List<HelpListBean> list = new ArrayList<HelpListBean>();
	private Context mContext;
	private Map<String, String> module_data;
	private String sign;
	private int width;
	private LinearLayout.LayoutParams params;

	public HelpTrendAdapter(Context mContext, Map<String, String> module_data) {
		super();
		this.mContext = mContext;
		this.module_data = module_data;

		// Route prefix passed to Go2Util.join in both click handlers.
		sign = module_data.get("uniqueid");
		// Screen width minus 50dp, split into three equal squares; e.g. WIDTH 1080 with dip2px(50)
		// = 150 gives (1080 - 150) / 3 = 310px per slot.
		width = (Variable.WIDTH - Util.dip2px(50)) / 3;
		// A single LayoutParams instance is given to all three slot containers of every row, so
		// changing it would resize every slot at once.
		params = new LinearLayout.LayoutParams(width, width);
	}

	@Override
	public void appendData(ArrayList list) {
		// The raw list's elements must be HelpListBean, or getView throws ClassCastException when
		// it reads them back.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		// No notifyDataSetChanged here, so the visible rows stay until the next append or notify.
		this.list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across clearData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its child views are looked up only once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.help_hot_list_item, null);
			holder.header = (ImageView) convertView.findViewById(R.id.item_header);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.icon_layout = (LinearLayout) convertView.findViewById(R.id.item_icon_layout);
			holder.icon_layout1 = (RelativeLayout) convertView.findViewById(R.id.item_icon_layout_1);
			holder.icon_layout2 = (RelativeLayout) convertView.findViewById(R.id.item_icon_layout_2);
			holder.icon_layout3 = (RelativeLayout) convertView.findViewById(R.id.item_icon_layout_3);
			holder.icon1 = (ImageView) convertView.findViewById(R.id.item_icon_1);
			holder.icon2 = (ImageView) convertView.findViewById(R.id.item_icon_2);
			holder.icon3 = (ImageView) convertView.findViewById(R.id.item_icon_3);
			holder.attention = (TextView) convertView.findViewById(R.id.item_attention);
			holder.message = (TextView) convertView.findViewById(R.id.item_message);
			holder.play_icon = (ImageView) convertView.findViewById(R.id.item_play_icon);
			holder.mark = (ImageView) convertView.findViewById(R.id.item_mark);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 卡片间距和背景色
		int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
		int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
		
		// Margins and the card color are applied only when at least one spacing is positive. The
		// top margin uses the vertical spacing and the bottom margin stays 0, so the gap between
		// cards comes from each card's top margin.
		if (card_horizontal_space>0 || card_vertical_space>0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
			holder.item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
			holder.item_layout.setLayoutParams(lp);
		}
		
		
		// Re-applied on every bind so each slot container is the square computed in the
		// constructor.
		holder.icon_layout1.setLayoutParams(params);
		holder.icon_layout2.setLayoutParams(params);
		holder.icon_layout3.setLayoutParams(params);
		final HelpListBean bean = list.get(position);
		// With an account the line reads member name, the help_towards text, the account name in
		// blue and the help_ask text, rendered through Html.fromHtml. A missing member name
		// becomes an empty string.
		if (!Util.isEmpty(bean.getAccount_name())) {
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='#000000'>").append(Util.isEmpty(bean.getMember_name()) ? "" : bean.getMember_name()).append(Util.getString(R.string.help_towards)).append("</font>").append("<font color='#3b9ac6'>")
					.append(bean.getAccount_name()).append("</font>").append("<font color='#000000'> ").append(Util.getString(R.string.help_ask)).append("</font>");
			holder.name.setText(Html.fromHtml(sb.toString()));
			// The listener is set again on every bind so a recycled row opens the account of its
			// current bean.
			holder.name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getAccount_id());
					Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
				}
			});
		} else {
			// Without an account the name has no click listener.
			holder.name.setText(bean.getMember_name());
			// A recycled row may still hold the listener from the account branch, so it is removed
			// and clicks are turned off.
			holder.name.setOnClickListener(null);
			holder.name.setClickable(false);
		}
		// is_reply takes priority over is_recommend. Any exception, such as a null flag making
		// equals throw, leaves the mark empty.
		try {
			if (bean.getIs_reply().equals("1")) {
				ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.help_help_list_pro_icon);
			} else if (bean.getIs_recommend().equals("1")) {
				ThemeUtil.setImageResource(mContext, holder.mark, R.drawable.help_hepl_list_user_icon);
			} else {
				// Resource 0 clears the image left on a recycled row.
				holder.mark.setImageResource(0);
			}
		} catch (Exception e) {
			holder.mark.setImageResource(0);
		}

		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getMember_avatar(), holder.header, R.drawable.help_info_user_avatar, Util.toDip(33), Util.toDip(33));
		if (!Util.isEmpty(bean.getTitle())) {
			holder.title.setText(bean.getTitle());
		}
		if (!TextUtils.isEmpty(bean.getCreate_time())) {
			// The timestamp is in seconds; appending "000" to the string turns it into
			// milliseconds, e.g. "1234567890" becomes 1234567890000. A non-numeric value throws
			// NumberFormatException.
			holder.time.setText(HelpUtil.getRefrshTime(Long.parseLong(bean.getCreate_time() + "000")));
		}
		// The media strip is shown when there is at least one picture or an m3u8 stream.
		if ((bean.getPic() != null && bean.getPic().size() > 0) || !TextUtils.isEmpty(bean.getM3u8())) {
			holder.icon_layout.setVisibility(View.VISIBLE);
			int size = 0;
			// If the picture list is null, the exception is swallowed and size stays 0; that case
			// only arises when a stream is present.
			try {
				size = bean.getPic().size();
			} catch (Exception e) {
			}
			holder.play_icon.setVisibility(View.GONE);
			// Without a stream, size is at least 1 here. 1 and 2 fill that many slots, and every
			// larger count shows only the first three pictures.
			if (TextUtils.isEmpty(bean.getM3u8())) {
				if (size == 1) {
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon1, width, width);
					holder.icon2.setVisibility(View.INVISIBLE);
					holder.icon3.setVisibility(View.INVISIBLE);
				} else if (size == 2) {
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon1, width, width);
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(1), holder.icon2, width, width);
					holder.icon2.setVisibility(View.VISIBLE);
					holder.icon3.setVisibility(View.INVISIBLE);
				} else {
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon1, width, width);
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(1), holder.icon2, width, width);
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(2), holder.icon3, width, width);
					holder.icon2.setVisibility(View.VISIBLE);
					holder.icon3.setVisibility(View.VISIBLE);
				}
			} else {

				// is_audio "0" means a video: the play overlay and the video cover go in slot one.
				// Any other value puts the audio icon there.
				if (TextUtils.equals(bean.getIs_audio(), "0")) {
					holder.play_icon.setVisibility(View.VISIBLE);
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic(), holder.icon1, width, width);
				} else {
					ThemeUtil.setImageResource(mContext, holder.icon1, R.drawable.help_help_audio_icon);
				}

				// With a stream the pictures shift one slot right, so at most two of them are
				// shown; with none, icon2 and icon3 are hidden.
				if (size == 1) {
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon2, width, width);
					holder.icon2.setVisibility(View.VISIBLE);
					holder.icon3.setVisibility(View.INVISIBLE);
				} else if (size > 1) {
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(0), holder.icon2, width, width);
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getPic().get(1), holder.icon3, width, width);
					holder.icon2.setVisibility(View.VISIBLE);
					holder.icon3.setVisibility(View.VISIBLE);
				} else {
					holder.icon2.setVisibility(View.INVISIBLE);
					holder.icon3.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			holder.icon_layout.setVisibility(View.GONE);
		}
		// The counts are shown as given by the bean, with no formatting.
		holder.attention.setText(bean.getJoint_num());
		holder.message.setText(bean.getComment_num());
		
		// Tapping anywhere on the row opens the post detail for this bean's id.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Detail", null), "", "", bundle);
			}
		});

		return convertView;
	}

	/**
	 * Child views found once per inflated row and reused each time the row is rebound.
	 */
	class ViewHolder {
		ImageView header;
		TextView name;
		TextView time;
		ImageView mark;
		TextView title;
		LinearLayout icon_layout;
		RelativeLayout icon_layout1;
		RelativeLayout icon_layout2;
		RelativeLayout icon_layout3;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		TextView attention;
		TextView message;
		ImageView play_icon;
		
		LinearLayout item_layout;
	}

}
