/*
 * Shows audio-on-demand entries as rows with a thumbnail, title and publish time. Tapping a row
 * opens the audio player page with the whole list, the tapped id and the parent id given at
 * construction. The play state set through setPlayStaue is forwarded only when the tapped entry
 * matches the id saved under "vod_play_id" in shared preferences.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.Serializable;

public class VodAudioPlayListAdapter extends DataListAdapter{
	private Context mContext;
	private String sign;
	private String id_2;
	private SharedPreferenceService mSharedPreferenceService;
	private String play;

	public VodAudioPlayListAdapter(Context mContext, String sign,String id_2) {
		super();
		this.mContext = mContext;
		this.sign = sign;
		this.id_2 = id_2;
	    mSharedPreferenceService= SharedPreferenceService.getInstance(mContext);
	}
	
	/**
	 * Stored value is sent only for the row whose id matches the saved playing id; other rows open
	 * without it.
	 */
	public void setPlayStaue(String play){
		this.play=play;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_audio_list_detail_item, null);
			holder.vod_audio_list_detail_item_image_layout = (RelativeLayout) convertView.findViewById(R.id.vod_audio_list_detail_item_image_layout);
			holder.vod_audio_list_detail_item_image = (RoundImageView) convertView.findViewById(R.id.vod_audio_list_detail_item_image);
			holder.vod_audio_list_detail_item_title = (TextView) convertView.findViewById(R.id.vod_audio_list_detail_item_title);
			holder.vod_audio_list_detail_item_time = (TextView) convertView.findViewById(R.id.vod_audio_list_detail_item_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final VodBean bean = (VodBean) items.get(position);
		
		// The thumbnail is requested at 70 by 50 converted units.
		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIndexpic(), holder.vod_audio_list_detail_item_image, Util.toDip(70), Util.toDip(50));
		holder.vod_audio_list_detail_item_title.setText(bean.getTitle());
		
		try {
			// The publish time is in seconds, scaled to milliseconds and shown as month-day
			// hour:minute. If anything fails, the time view's text is left unchanged.
			holder.vod_audio_list_detail_item_time.setText(DataConvertUtil.timestampToString(Long.parseLong(bean.getPublish_time_stamp())*1000,"MM-dd HH:mm"));
		} catch (Exception e) {
			
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The full item list goes with every click, so the player receives every entry,
				// not just the tapped one.
				bundle.putSerializable("items", (Serializable) items);
				bundle.putString("vod_id", bean.getId());
				bundle.putString("fid", id_2);
				// An empty default means that when nothing has been saved, no id matches and
				// "play" is not added.
				if(mSharedPreferenceService.get("vod_play_id", "").equals(bean.getId())){
					bundle.putString("play",play);
				}
				 Go2Util.goTo(mContext, Go2Util.join(sign, "VodAudioDetailsPlay", null), "",
	                        "", bundle);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout vod_audio_list_detail_item_image_layout;
		RoundImageView vod_audio_list_detail_item_image;
		TextView vod_audio_list_detail_item_title;
		TextView vod_audio_list_detail_item_time;
	}
	
	

}
