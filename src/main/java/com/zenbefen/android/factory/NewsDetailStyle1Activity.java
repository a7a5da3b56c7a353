/*
 * Supplies a news-detail screen to NewsDetailBaseActivity: its layout id, the "newspage.html"
 * template, a share item in the action bar and the choice of bottom bar. The choice hangs on
 * buttom_comment_style2: "1" selects the style2 bottom view and leaves the share item out, and any
 * other value selects detail_bottom_layout6 and adds it. initView assigns the view fields before
 * setView() runs. Favourite state is forwarded only to a NewsDetailBottomStyle2 bottom view.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.ObservableWebView;

public class NewsDetailStyle1Activity extends NewsDetailBaseActivity{

	/**
	 * Menu id given to the share icon in setFooterLayout and matched in onMenuClick.
	 */
	private final int MENU_6 = 6;

	@Override
	protected int getResId() {
		return R.layout.news_detail_layout_style1;
	}

	@Override
	protected String getTemplate() {
		return "newspage.html";
	}

	@Override
	protected void setFooterLayout() {

		// Only a NewsDetailBottomStyle1 bottom view has its comment count reset to "0" and made
		// visible.
		if (detailBottomView instanceof NewsDetailBottomStyle1){
			TextView comment_num = detailBottomView.findViewById(R.id.comment_num);
			comment_num.setText("0");
			Util.setVisibility(comment_num,View.VISIBLE);
		}

		ImageView img = new ImageView(mContext);

		// Padding is 10 on top, right and bottom with none on the left, and the icon box is 37 by
		// 25, each passed through Util.toDip.
		img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
		ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
		img.setLayoutParams(lp);
		// TextUtils.equals is null-safe, so a null flag still adds the share menu.
		if (!TextUtils.equals(buttom_comment_style2, "1"))
			actionBar.addMenu(MENU_6, img, false);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case MENU_6:
				mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
				break;
			// Menu id -2 closes this activity.
			case -2:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		initBaseViews();
		news_wabao_img = findViewById(R.id.news_wabao_img);
		mEmptySpace = findViewById(R.id.empty_space);
		audio_container = findViewById(R.id.audio_container);
		mWebView = findViewById(R.id.webView);
		// Only the exact string "1" picks the style2 bottom view; null or any other value picks
		// detail_bottom_layout6.
		if (TextUtils.equals("1",buttom_comment_style2)){
			detailBottomView = findViewById(R.id.detail_bottom_style2);
		}else {
			detailBottomView = findViewById(R.id.detail_bottom_layout6);
		}

		setView();
	}

	@Override
	protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
		// needAnim is not used here, and any other bottom view type gets no favourite update.
		if (detailBottomView instanceof NewsDetailBottomStyle2){
			((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isCollect);
		}
	}
}
