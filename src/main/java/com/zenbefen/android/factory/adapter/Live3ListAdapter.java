/*
 * Lays out a flat list of channel beans as rows of four tiles, each showing a name and a square
 * logo. The tile whose flat index equals selectedItem gets a stroke background in a configured
 * color. getCount turns the item count into a row count, and getView maps each row position to
 * four flat indices, fills the tiles that have data and hides the unused ones in the last partial
 * row. Tapping a tile calls go2SendBroadcast, which stores the new index, posts the channel id
 * under the module sign and refreshes the list so every row redraws its highlight.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class Live3ListAdapter extends DataListAdapter {

	private Context mContext;
	/**
	 * Side of each square logo in pixels, one ninth of Variable.WIDTH, used for both the layout
	 * params and the image load size.
	 */
	private int width;
	/**
	 * Flat index into items, not a row position, so it has to be compared against the four indices
	 * each row derives; starting at 0 highlights the first tile before any tap.
	 */
	private int selectedItem = 0;
	/**
	 * Module key, used both to read this module's configuration and as the channel that
	 * go2SendBroadcast posts on.
	 */
	private String sign;
	private int checkedColor;

	/**
	 * Caches the four tile layouts, names and logos found in an inflated row, so a recycled row
	 * skips the findViewById lookups.
	 */
	static class ViewHolder {
		LinearLayout mLayout01/** 分类标签布局 **/
		,mLayout02
		,mLayout03
		,mLayout04
				;
		TextView mName01/** 名称 **/
		,mName02
				,mName03
				,mName04
						;
		ImageView mImage01/** 图标 **/
		,mImage02
				,mImage03
				,mImage04
						;
	}

	/**
	 * The highlight color comes from the module's "attrs/button_backgroundcolor", falling back to
	 * the app-wide "attrs/colorScheme", which itself falls back to "#ff4c87".
	 */
	public Live3ListAdapter(Context mContext, String sign) {
		this.mContext = mContext;
		this.width = Variable.WIDTH / 9;
		this.sign = sign;
		Map<String, String> module_data = ConfigureUtils
				.getModuleData(sign);
		String app_colorScheme = ConfigureUtils.getMultiValue(
				ConfigureUtils.config_map, "attrs/colorScheme",
				"#ff4c87");
		this.checkedColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/button_backgroundcolor", app_colorScheme);
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows of four: 0 items gives 0 rows, 4 gives (3/4)+1 = 1, and 10 gives
		// (9/4)+1 = 3, the last row holding 2 tiles.
		return items.size() == 0 ? 0 : (items.size() - 1) / 4 + 1;
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.live3_video_list_item, null);
			holder.mLayout01 = (LinearLayout) convertView.findViewById(R.id.live3_layout1);
			holder.mLayout02 = (LinearLayout) convertView.findViewById(R.id.live3_layout2);
			holder.mLayout03 = (LinearLayout) convertView.findViewById(R.id.live3_layout3);
			holder.mLayout04 = (LinearLayout) convertView.findViewById(R.id.live3_layout4);
			holder.mName01 = (TextView) convertView.findViewById(R.id.live3_title1);
			holder.mName02 = (TextView) convertView.findViewById(R.id.live3_title2);
			holder.mName03 = (TextView) convertView.findViewById(R.id.live3_title3);
			holder.mName04 = (TextView) convertView.findViewById(R.id.live3_title4);
			holder.mImage01 = (ImageView) convertView.findViewById(R.id.live3_indexpic1);
			holder.mImage02 = (ImageView) convertView.findViewById(R.id.live3_indexpic2);
			holder.mImage03 = (ImageView) convertView.findViewById(R.id.live3_indexpic3);
			holder.mImage04 = (ImageView) convertView.findViewById(R.id.live3_indexpic4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row 2 covers flat items 8 to 11, the indices that the highlight check and the click
		// handlers use.
		final int index01 = position * 4;
		final int index02 = position * 4 + 1;
		final int index03 = position * 4 + 2;
		final int index04 = position * 4 + 3;


		// One params object is shared by all four logos and reapplied on every bind, so each image
		// is width by width and centered in its tile.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, width);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		holder.mImage01.setLayoutParams(params);
		holder.mImage02.setLayoutParams(params);
		holder.mImage03.setLayoutParams(params);
		holder.mImage04.setLayoutParams(params);

		// Every branch clears the backgrounds of the tiles it does not highlight, because a
		// recycled row may still carry the stroke from an earlier position.
		if (selectedItem == index01) {
			ThemeUtil.setStrokeBg(holder.mLayout01, checkedColor,
					0);
			holder.mLayout02.setBackgroundDrawable(null);
			holder.mLayout03.setBackgroundDrawable(null);
			holder.mLayout04.setBackgroundDrawable(null);
		} else if (selectedItem == index02) {
			ThemeUtil.setStrokeBg(holder.mLayout02, checkedColor,
					0);
			holder.mLayout01.setBackgroundDrawable(null);
			holder.mLayout03.setBackgroundDrawable(null);
			holder.mLayout04.setBackgroundDrawable(null);
		} else if (selectedItem == index03) {
			ThemeUtil.setStrokeBg(holder.mLayout03, checkedColor,
					0);
			holder.mLayout01.setBackgroundDrawable(null);
			holder.mLayout02.setBackgroundDrawable(null);
			holder.mLayout04.setBackgroundDrawable(null);
		} else if (selectedItem == index04) {
			ThemeUtil.setStrokeBg(holder.mLayout04, checkedColor,
					0);
			holder.mLayout01.setBackgroundDrawable(null);
			holder.mLayout02.setBackgroundDrawable(null);
			holder.mLayout03.setBackgroundDrawable(null);
		} else {
			holder.mLayout01.setBackgroundDrawable(null);
			holder.mLayout02.setBackgroundDrawable(null);
			holder.mLayout03.setBackgroundDrawable(null);
			holder.mLayout04.setBackgroundDrawable(null);
		}

		// A row is full unless it is the row at index items.size()/4, or there are fewer than four
		// items. With 10 items, rows 0 and 1 are full and row 2 (10/4) takes the partial branch.
		// With 8 items, the last row index is 1, which is not 8/4 = 2, so it stays full.
		if (position != items.size() / 4 && items.size() / 4 != 0) {

			LiveChannelBean bean01 = (LiveChannelBean) items.get(index01);
			LiveChannelBean bean02 = (LiveChannelBean) items.get(index02);
			LiveChannelBean bean03 = (LiveChannelBean) items.get(index03);
			LiveChannelBean bean04 = (LiveChannelBean) items.get(index04);


			holder.mName01.setText(bean01.getName());
			holder.mName02.setText(bean02.getName());
			holder.mName03.setText(bean03.getName());
			holder.mName04.setText(bean04.getName());

			ImageLoaderUtil.loadingImg(mContext, bean01.getLogo_square(),
					holder.mImage01, width, width);
			ImageLoaderUtil.loadingImg(mContext, bean02.getLogo_square(),
					holder.mImage02, width, width);
			ImageLoaderUtil.loadingImg(mContext, bean03.getLogo_square(),
					holder.mImage03, width, width);
			ImageLoaderUtil.loadingImg(mContext, bean04.getLogo_square(),
					holder.mImage04, width, width);

			// Visibility is reset here because a recycled view may have had tiles hidden by the
			// partial-row branch.
			holder.mLayout01.setVisibility(View.VISIBLE);
			holder.mLayout02.setVisibility(View.VISIBLE);
			holder.mLayout03.setVisibility(View.VISIBLE);
			holder.mLayout04.setVisibility(View.VISIBLE);
		} else {
			// The remainder says how many tiles the last row holds. INVISIBLE rather than GONE
			// keeps the empty slots' space, so the filled tiles line up with the full rows above.
			if (items.size() % 4 == 3) {
				LiveChannelBean bean01 = (LiveChannelBean) this.items.get(index01);
				LiveChannelBean bean02 = (LiveChannelBean) this.items.get(index02);
				LiveChannelBean bean03 = (LiveChannelBean) this.items.get(index03);

				holder.mName01.setText(bean01.getName());
				holder.mName02.setText(bean02.getName());
				holder.mName03.setText(bean03.getName());

				ImageLoaderUtil.loadingImg(mContext, bean01.getLogo_square(),
						holder.mImage01, width, width);
				ImageLoaderUtil.loadingImg(mContext, bean02.getLogo_square(),
						holder.mImage02, width, width);
				ImageLoaderUtil.loadingImg(mContext, bean03.getLogo_square(),
						holder.mImage03, width, width);

				holder.mLayout01.setVisibility(View.VISIBLE);
				holder.mLayout02.setVisibility(View.VISIBLE);
				holder.mLayout03.setVisibility(View.VISIBLE);
				holder.mLayout04.setVisibility(View.INVISIBLE);
			} else if (items.size() % 4 == 2){
				LiveChannelBean bean01 = (LiveChannelBean) this.items.get(index01);
				LiveChannelBean bean02 = (LiveChannelBean) this.items.get(index02);

				holder.mName01.setText(bean01.getName());
				holder.mName02.setText(bean02.getName());

				ImageLoaderUtil.loadingImg(mContext, bean01.getLogo_square(),
						holder.mImage01, width, width);
				ImageLoaderUtil.loadingImg(mContext, bean02.getLogo_square(),
						holder.mImage02, width, width);

				holder.mLayout01.setVisibility(View.VISIBLE);
				holder.mLayout02.setVisibility(View.VISIBLE);
				holder.mLayout03.setVisibility(View.INVISIBLE);
				holder.mLayout04.setVisibility(View.INVISIBLE);
			} else if (items.size() % 4 == 1){
				LiveChannelBean bean01 = (LiveChannelBean) this.items.get(index01);

				holder.mName01.setText(bean01.getName());

				ImageLoaderUtil.loadingImg(mContext, bean01.getLogo_square(),
						holder.mImage01, width, width);

				holder.mLayout01.setVisibility(View.VISIBLE);
				holder.mLayout02.setVisibility(View.INVISIBLE);
				holder.mLayout03.setVisibility(View.INVISIBLE);
				holder.mLayout04.setVisibility(View.INVISIBLE);
			}
		}

		// Each listener captures its tile's flat index, and the listeners are rebound on every
		// bind so a recycled row never reports the indices of its earlier position.
		holder.mLayout01.setOnClickListener(new OnClickEffectiveListener(){

			@Override
			public void onClickEffective(View view) {
				go2SendBroadcast(index01);
			}
		});

		holder.mLayout02.setOnClickListener(new OnClickEffectiveListener(){

			@Override
			public void onClickEffective(View view) {
				go2SendBroadcast(index02);
			}
		});

		holder.mLayout03.setOnClickListener(new OnClickEffectiveListener(){

			@Override
			public void onClickEffective(View view) {
				go2SendBroadcast(index03);
			}
		});

		holder.mLayout04.setOnClickListener(new OnClickEffectiveListener(){

			@Override
			public void onClickEffective(View view) {
				go2SendBroadcast(index04);
			}
		});
		return convertView;
	}

	/**
	 * Tapping the tile that is already selected does nothing. Otherwise the channel id is posted
	 * as "refresh_liveid" under sign, and notifyDataSetChanged redraws all rows so the old
	 * highlight is cleared and the new one is drawn.
	 */
	private void go2SendBroadcast(int index){
		if(index != selectedItem){
			selectedItem = index;
			LiveChannelBean sub = (LiveChannelBean)items.get(index);
			if(sub != null){
				EventUtil.getInstance().post(sign, "refresh_liveid", sub.getId());
				notifyDataSetChanged();
			}
		}
	}
}
