/*
 * Binds one sign-up list row. initView finds the row widgets and stores them in a
 * SignUpViewHolder, then attaches a click handler. setData fills the title, brief and cover image
 * from a SignUpBean, and resetView applies margins and padding to the inflated child. Subclasses
 * inflate their layout, set the spacing and image-size fields, and extend these steps. setData
 * stores the bean that a click reads later.
 */
package com.zenbefen.android.factory.views.signupui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * <p>Description: 报名</p>
 */
public class SignUpBaseItem  extends FrameLayout implements SignUpIBaseList{
	
	private Context context;
	
	protected int sideDistance;
	
	protected int topDistance;
	
	protected int outSideDistance = 0;
	
	/**
	 * Top margin defaults to 10 dp; the other spacing fields stay 0 unless a subclass sets them.
	 */
	protected int outTopDistance = Util.toDip(10);
	
	/**
	 * Stays 0 until a subclass's setImageSize assigns it; used by the image loader and by subclass
	 * layout sizing.
	 */
	protected int imgWidth;
	
	protected int imgHeight; 

	protected int placeIndexpic;
	
	private SignUpBean itemBaseBean;
	
	public SignUpBaseItem(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public void initView(final SignUpViewHolder holder, View convertView, FinalDb fdb) {
		holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
		holder.index_img = (ImageView)convertView.findViewById(R.id.index_img);
		holder.index_layout = (RelativeLayout)convertView.findViewById(R.id.index_layout);
		holder.brief_tv = (TextView) convertView.findViewById(R.id.brief_tv);
	    holder.status_tv = (TextView)convertView.findViewById(R.id.status_tv);
	    holder.count_tv = (TextView)convertView.findViewById(R.id.num_tv);
	    holder.signup_state_tv = (TextView)convertView.findViewById(R.id.signup_state_tv);
		// The handler reads itemBaseBean only when tapped, so it uses whichever bean setData bound
		// last.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setListener(holder);
			}
		});
	}
	
	
	
	@Override
	public void setData(SignUpViewHolder holder, SignUpBean data) {
		this.itemBaseBean = data;
	    holder.title_tv.setText(itemBaseBean.getTitle());
	    // brief_tv and index_img are null-checked because a layout may lack them; title_tv is used
	    // unchecked, so every layout needs it.
	    if (holder.brief_tv!=null) {
			if (TextUtils.isEmpty(itemBaseBean.getBrief())) {
				Util.setVisibility(holder.brief_tv, View.GONE);
			}
			else {
				holder.brief_tv.setText(itemBaseBean.getBrief());
				Util.setVisibility(holder.brief_tv, View.VISIBLE);
			}
		}
		
		if (holder.index_img!=null) {
			if (!TextUtils.isEmpty(itemBaseBean.getIndexpic())) {
				ImageLoaderUtil.loadingImg(context, itemBaseBean.getIndexpic(),holder. index_img, ImageLoaderUtil.loading_400, imgWidth, imgHeight);
			}
			else {
				// With no picture URL the placeholder is set, replacing any image the view showed
				// before.
				ThemeUtil.setImageResource(context, holder.index_img, ImageLoaderUtil.loading_400);
			}
		}
	}



	@Override
	public void setModuleData(Map<String, String> module_data) {
	}
	
	@Override
	public void resetView(SignUpViewHolder holder, SignUpBaseItem baseUI) {
		View view = baseUI.getChildAt(0);
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Margins are outSideDistance at the sides, outTopDistance on top and 0 below;
		// SignUpItemView2 gets 0, 10 dp, 0, 0 with 10 dp padding all round.
		params.setMargins(outSideDistance,outTopDistance , outSideDistance, 0);
		view.setLayoutParams(params);
		view.setPadding(sideDistance, topDistance, sideDistance, topDistance);
	}


	@Override
	public void setImageSize() {
	}



	@Override
	public void setListener(SignUpViewHolder holder) {
		if (!Util.isEmpty(itemBaseBean.getUrl())) {
			Go2Util.goTo(context, null, itemBaseBean.getUrl(), null, null);
		}
	}

}
