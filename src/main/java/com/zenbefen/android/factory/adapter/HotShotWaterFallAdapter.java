/*
 * Renders post beans as cards in a two-column waterfall. Each card shows the author's avatar and
 * name, a date, an optional title, and the praise and comment counts. It also shows either a video
 * cover with a centered play icon or an index picture, scaled to the column width. Rows come from
 * the inherited items list, which is filled through DataListAdapter's appendData and clearData.
 * Tapping a card opens the detail screen with the post id. Column sizes are computed once in the
 * constructor from Variable.WIDTH.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class HotShotWaterFallAdapter extends DataListAdapter {

	private LayoutInflater mInflater;
	protected int avatar_w, indexpic_w, max_h;
	private String sign;
	private Context mContext;

	public HotShotWaterFallAdapter(Context context,
			Map<String, String> module_data, String sign) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.sign = sign;
		// Avatar side is 6.25% of the screen width. Column width is half of the width left after a
		// 28 dp gap. Picture height is capped at 1.2 times the column width. For example, with
		// WIDTH 1080 and 84 px for 28 dp, that gives 498 px columns and a 597 px cap.
		avatar_w = (int) (Variable.WIDTH * 0.0625);
		indexpic_w = (int) ((Variable.WIDTH - Util.dip2px(28)) * 0.5);
		max_h = (int) (indexpic_w * 1.2);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Both overrides only delegate to DataListAdapter, so the items list is managed entirely
	 * there.
	 */
	@Override
	public void appendData(ArrayList data) {
		super.appendData(data);
	}

	@Override
	public void clearData() {
		super.clearData();
	}

	/**
	 * Caches every card view so each inflated card is searched only once.
	 */
	class ViewHolder {

		LinearLayout index_waterfall_ll;
		RelativeLayout index_waterfall_image_rl, index_waterfall_video_rl;
		ImageView index_waterfall_videoPlay_iv, index_waterfall_video_iv,
				index_waterfall_head_img, index_waterfall_image;
		TextView index_waterfall_brief_tv, index_waterfall_name_tv,
				index_waterfall_time_tv, index_waterfall_praise_tv,
				index_waterfall_comment_tv;
		View index_waterfall_line_v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotShotDataBean bean = (HotShotDataBean) items.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = (View) mInflater.inflate(
					R.layout.hotshot_index_waterfall_item, null);
			holder = new ViewHolder();
			holder.index_waterfall_ll = (LinearLayout) convertView
					.findViewById(R.id.index_waterfall_ll);
			holder.index_waterfall_image_rl = (RelativeLayout) convertView
					.findViewById(R.id.index_waterfall_image_rl);
			holder.index_waterfall_video_rl = (RelativeLayout) convertView
					.findViewById(R.id.index_waterfall_video_rl);

			holder.index_waterfall_videoPlay_iv = (ImageView) convertView
					.findViewById(R.id.index_waterfall_videoPlay_iv);
			holder.index_waterfall_video_iv = (ImageView) convertView
					.findViewById(R.id.index_waterfall_video_iv);
			holder.index_waterfall_image = (ImageView) convertView
					.findViewById(R.id.index_waterfall_image);

			holder.index_waterfall_brief_tv = (TextView) convertView
					.findViewById(R.id.index_waterfall_brief_tv);
			holder.index_waterfall_praise_tv = (TextView) convertView
					.findViewById(R.id.index_waterfall_praise_tv);
			holder.index_waterfall_comment_tv = (TextView) convertView
					.findViewById(R.id.index_waterfall_comment_tv);
			holder.index_waterfall_time_tv = (TextView) convertView
					.findViewById(R.id.index_waterfall_time_tv);
			holder.index_waterfall_line_v = (View) convertView
					.findViewById(R.id.index_waterfall_line_v);

			holder.index_waterfall_head_img = (ImageView) convertView
					.findViewById(R.id.index_waterfall_head_img);
			holder.index_waterfall_name_tv = (TextView) convertView
					.findViewById(R.id.index_waterfall_name_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each view is null-checked before binding, so a layout without some of these ids still
		// renders.
		if (holder.index_waterfall_name_tv != null) {
			holder.index_waterfall_name_tv.setText(bean.getUsername());
		}
		if (holder.index_waterfall_time_tv != null) {
			holder.index_waterfall_time_tv.setText(getFormatTime(bean
					.getCreate_time()));
		}
		if (holder.index_waterfall_brief_tv != null) {
			if (!TextUtils.isEmpty(bean.getTitle())) {
				holder.index_waterfall_brief_tv.setVisibility(View.VISIBLE);
				holder.index_waterfall_brief_tv.setText(bean.getTitle());
			} else {
				holder.index_waterfall_brief_tv.setVisibility(View.GONE);
			}
		}

		if (holder.index_waterfall_head_img != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					avatar_w, avatar_w);
			holder.index_waterfall_head_img.setLayoutParams(params);

			ImageData imageData = bean.getAvatar();

			HotShotCommonUtil.loadImage(mContext, imageData, holder.index_waterfall_head_img, avatar_w, avatar_w, R.drawable.hotshot_default_user_2x);

		}

		// Empty counts are shown as "0" instead of blank text.
		if (holder.index_waterfall_praise_tv != null) {
			holder.index_waterfall_praise_tv.setText(TextUtils.isEmpty(bean
					.getClick_num()) ? "0" : bean.getClick_num());
		}
		if (holder.index_waterfall_comment_tv != null) {
			holder.index_waterfall_comment_tv.setText(TextUtils.isEmpty(bean
					.getComment_num()) ? "0" : bean.getComment_num());
		}

		boolean hasVideo = false;
		// Only the exact string "1" marks a video post; any other value takes the picture path.
		if (TextUtils.equals(bean.getHasVideo(), "1")) {
			hasVideo = true;

			ImageData imageData = bean.getVideoImg();

			float real_h = 0;

			// The height keeps the image's aspect ratio at column width. For a 1000x2000 image and
			// 498 px columns it would be 996 px, which is capped to 597 px and center-cropped.
			if (imageData != null && imageData.getWidth() > 0) {
				real_h = ((float) indexpic_w / imageData.getWidth())
						* imageData.getHeight();
				if (real_h > max_h) {
					real_h = max_h;
					holder.index_waterfall_video_iv
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}

			// A missing image or a width of 0 leaves the height at 0, which falls back to three
			// quarters of the column width, for example 373 px.
			if (real_h == 0) {
				real_h = (int) (indexpic_w * 0.75);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					indexpic_w, (int) real_h);
			holder.index_waterfall_video_iv.setLayoutParams(params);

			HotShotCommonUtil.loadImage(mContext, imageData, holder.index_waterfall_video_iv, indexpic_w,
					(int) real_h, R.drawable.default_logo_50);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.index_waterfall_videoPlay_iv
					.getLayoutParams();
			// The play icon is resized to 30 via Util.toDip and centered over the video cover.
			params1.width = Util.toDip(30);
			params1.height = Util.toDip(30);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.index_waterfall_videoPlay_iv.setLayoutParams(params1);

			Util.setVisibility(holder.index_waterfall_image_rl, View.GONE);
			Util.setVisibility(holder.index_waterfall_video_rl, View.VISIBLE);
		} else {
			// The non-video branch hides both containers; the block below then shows the picture
			// container.
			Util.setVisibility(holder.index_waterfall_image_rl, View.GONE);
			Util.setVisibility(holder.index_waterfall_video_rl, View.GONE);
		}

		if (!hasVideo) {
			// Same sizing rules as the video cover, applied to the index picture.
			ImageData imageData = bean.getIndex_pic();
			float real_h = 0;
			if (imageData != null && imageData.getWidth() > 0) {
				real_h = ((float) indexpic_w / imageData.getWidth())
						* imageData.getHeight();
				if (real_h > max_h) {
					real_h = max_h;
					holder.index_waterfall_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}

			if (real_h == 0) {
				real_h = (int) (indexpic_w * 0.75);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					indexpic_w, (int) real_h);
			holder.index_waterfall_image.setLayoutParams(params);

			HotShotCommonUtil.loadImage(mContext, imageData, holder.index_waterfall_image, indexpic_w,
					(int) real_h, R.drawable.default_logo_50);

			Util.setVisibility(holder.index_waterfall_video_rl, View.GONE);
			Util.setVisibility(holder.index_waterfall_image_rl, View.VISIBLE);
		}
		// The listener captures this position's bean, so a recycled card always opens the post it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Detail1", null), "", "", bundle);

			}
		});

		return convertView;
	}

	/**
	 * Appends "000" to turn a seconds string into milliseconds, for example "1500000000" becomes
	 * 1500000000000. Non-numeric input, including null (which becomes "null000"), is returned
	 * unchanged.
	 */
	protected String getFormatTime(String createTime) {
		try {
			long time = Long.parseLong(createTime + "000");
			createTime = DataConvertUtil.getRefrshTime(time, "yyyy-MM-dd");
		} catch (NumberFormatException e) {

		}
		return createTime;
	}

}
