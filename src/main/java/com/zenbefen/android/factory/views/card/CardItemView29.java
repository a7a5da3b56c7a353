/*
 * Card style 29 shows the bean's children as a scrolling marquee of titles with live-status icons.
 * The constructor stacks the top line, the marquee layout, the base line and the trailing space.
 * setData lets the base class lay out the row, then hides all three divider lines, fills and
 * starts the marquee, and sends item clicks to goDetailByPicItem.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;

public class CardItemView29 extends BaseCardItemView {
	
	/**
	 * Style id used to build the "29/showMarqueePic" config key.
	 */
	int cssid = 29;
	public CardItemView29(Context context) {
		super(context);
		init();
	}
	
	public static CardItemView29 getInstance(Context context){
		return new CardItemView29(context);
	}
	
	/**
	 * The vertical layout stacks these views top to bottom in this order, and initView later finds
	 * their children by id.
	 */
	private void init(){
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_29, null);
		addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);
	}
	
	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
		super.setData(holder, itemBean);
		// The divider lines that the base class shows are hidden again, so this style never draws
		// them.
		Util.setVisibility(holder.mCardTopLine, View.GONE);
		Util.setVisibility(holder.mBottomLine, View.GONE);
		Util.setVisibility(holder.mCardBaseLine, View.GONE);

		// Without child data the marquee is hidden, so a recycled view does not keep showing its
		// earlier items.
		if (itemBean.getChilds_data()!=null && itemBean.getChilds_data().size()>0) {

			Util.setVisibility(holder.card_item_marquee, View.VISIBLE);
			holder.card_item_marquee.setNewsList(itemBean.getChilds_data());
			holder.card_item_marquee.setIMarqueeCallback(new MarqueeView.IMarqueeItem(){
				@Override
				public View getItemView(int position, Object pic) {
					View convertView = mInflater.inflate(R.layout.marquee_item_layout,null);
					ImageView marquee_pic = (ImageView) convertView.findViewById(R.id.card_marquee_pic);
					TextView marquee_title = (TextView) convertView.findViewById(R.id.card_marquee_title);
					CardPicBean item = (CardPicBean) pic;
					if(item!=null){
						marquee_title.setText(item.getTitle());
						// When showMarqueePic is 1, the shared default icon on the holder is shown
						// and the per-item icon hidden. Otherwise an item icon appears only when
						// is_live is 1, chosen by live_status 1, 2 or 3, with any other status
						// falling back to the live icon.
						String showMarqueePic = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showMarqueePic", "showMarqueePic", "0");
						if(TextUtils.equals("1", showMarqueePic))
						{
							ThemeUtil.setImageResource(mContext,holder.card_marquee_default_pic, R.drawable.card_marquee_default_icon);
							Util.setVisibility(holder.card_marquee_default_pic, View.VISIBLE);
							Util.setVisibility(marquee_pic, View.GONE);
						}
						else
						{
							Util.setVisibility(holder.card_marquee_default_pic, View.GONE);
							Util.setVisibility(marquee_pic, TextUtils.equals("1",item.getIs_live()) ? View.VISIBLE : View.GONE);
							if(TextUtils.equals("1", item.getLive_status())){
								ThemeUtil.setImageResource(mContext,marquee_pic, R.drawable.card_marquee_fore_icon);
							}else if(TextUtils.equals("2", item.getLive_status())){
								ThemeUtil.setImageResource(mContext,marquee_pic, R.drawable.card_marquee_live_icon);
							}else if(TextUtils.equals("3", item.getLive_status())){
								ThemeUtil.setImageResource(mContext,marquee_pic, R.drawable.card_marquee_review_icon);
							}else {
								ThemeUtil.setImageResource(mContext,marquee_pic, R.drawable.card_marquee_live_icon);
							}
						}
					}
					return convertView;
				}
			});
			holder.card_item_marquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
				@Override
				public void onItemClick(int position, View pic) {
					 // The position indexes childs_data, the same list given to setNewsList.
					 goDetailByPicItem(itemBean.getChilds_data().get(position));
				}
			});
			// The marquee is started only after the list, the item builder and the click listener
			// are all set.
			holder.card_item_marquee.start();

		} else {
			holder.card_item_marquee.stop();
			Util.setVisibility(holder.card_item_marquee, View.GONE);
		}
		
	}
	
	
	
}
