/*
 * Lists the user's own offers, each row showing an image, title, status badge, discount price and
 * the count_type text. Batches from appendData are added and the list is refreshed. getView reuses
 * rows through an ItemView holder in the view tag. Each bind colours the badge by cheap_state and
 * sets a click that opens the detail page with the item id and state "1".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.BuyProductBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyBenefitsMyAdapter extends DataListAdapter {
	private Context mContext;
	private List<BuyProductBean> items = new ArrayList<BuyProductBean>();
	private String sign;

	public BuyBenefitsMyAdapter(Context context, String sign) {
		super();
		this.mContext = context;
		this.sign = sign;
	}

	/**
	 * Passes the callback to DataListAdapter; mContext and sign are set only by the other
	 * constructor.
	 */
	public BuyBenefitsMyAdapter (ItemViewCallBack itemViewCallBack){
		super(itemViewCallBack);
	}

	@Override
	public void appendData(ArrayList data) {
		// The raw list's elements must be BuyProductBean, the type setData reads.
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		// Nothing is notified, so the emptied list shows only on the next refresh.
		this.items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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
			// Rows are inflated through the application context.
			convertView = LayoutInflater.from(
					BaseApplication.getInstance().getApplicationContext()).inflate(
					R.layout.huigou_mycheap_list_item, null);
			itemView = new ItemView(convertView);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		itemView.setData(position);
		return convertView;
	}

	private class ItemView {
		private View holder;
		private ImageView mPreview;
		private TextView mTitle;
		private TextView mCheapText;
		private TextView mStatus;
		private TextView mListPriceNum;

		public ItemView(View view) {
			this.holder = view;
			mPreview = (ImageView) view.findViewById(R.id.item_preview);
			mTitle = (TextView) view.findViewById(R.id.item_title);
			mCheapText = (TextView) view.findViewById(R.id.item_price);
			mStatus = (TextView) view.findViewById(R.id.item_state);
			mListPriceNum = (TextView) view.findViewById(R.id.item_time);
		}

		public void setData(int position) {
			final BuyProductBean bean = items.get(position);
			// The image is requested at 150 by 100 dip, converted by Util.toDip.
			ImageLoaderUtil.loadingImg(mContext, bean.getIndex_pic(),mPreview, Util.toDip(150), Util.toDip(100));
			mTitle.setText(bean.getTitle());
			mStatus.setText(bean.getCheap_status());
			mCheapText.setText("优惠价：" + bean.getYouhui_price());
			// The item_time view shows count_type, not a market price.
			mListPriceNum.setText(bean.getCount_type());

			// Green for "1", grey for "2", and orange for any other value.
			if (bean.getCheap_state().equals("1")) {//正常
				mStatus.setBackgroundColor(Color.parseColor("#3BC697"));
			} else if (bean.getCheap_state().equals("2")) {//结束
				mStatus.setBackgroundColor(Color.parseColor("#999999"));
			} else {//未开始
				mStatus.setBackgroundColor(Color.parseColor("#FF5728"));
			}
			// Replacing the listener on each bind makes a recycled row open its current bean.
			holder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle=new Bundle();
					bundle.putString("id",bean.getDataId());
					// Unlike the full offer list, which sends only the id, this also passes state
					// "1".
					bundle.putString("state","1");
					Go2Util.goTo(mContext, Go2Util.join(sign,"BuyBenefitsDetail",null), "", "", bundle);
				}
			});
		}
	}
}
