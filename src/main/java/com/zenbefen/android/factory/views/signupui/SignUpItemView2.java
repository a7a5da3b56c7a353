/*
 * Sign-up row with a 90 dp square thumbnail and 10 dp padding. It adds the review-state text and
 * image to the holder, and shows a coloured apply count. It then shows either the state text or a
 * pass or fail icon from the bean's process value.
 */
package com.zenbefen.android.factory.views.signupui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

public class SignUpItemView2 extends SignUpBaseItem {
	 
	 public static SignUpItemView2 getInstance(Context context) {
		 return new SignUpItemView2(context);
	 }

	public SignUpItemView2(Context context) {
		super(context);
		View view =LayoutInflater.from(context).inflate(R.layout.signup_itemview_2, null);
		addView(view);
		// These become the child's padding in resetView; the side margin stays 0.
		topDistance=Util.toDip(10);
		sideDistance=Util.toDip(10);
	}
	
	@Override
	public void setImageSize() {
		imgWidth=Util.toDip(90);
		imgHeight= Util.toDip(90);
	}
	
	@Override
	public void initView(SignUpViewHolder holder, View convertView, FinalDb fdb) {
		super.initView(holder, convertView, fdb);
		// Only this row type fills state_tv and state_img, which setData then toggles.
		holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
		holder.state_img = (ImageView) convertView.findViewById(R.id.state_img);
	}
	
	@Override
	public void setData(SignUpViewHolder holder, SignUpBean data) {
		super.setData(holder, data);
		
	    // Html.fromHtml turns the font tag into a coloured span around the number, followed by the
	    // plain suffix.
	    String count_str="<font color='#FEBB5D'>"+data.getApply_nums()+"</font>人已报名";
	    holder.count_tv.setText(Html.fromHtml(count_str));
	    
	    String process = data.getProcess();
	    // "0" shows the text state; "1" shows the passed icon; any other value, null included,
	    // shows the unpassed icon.
	    if ("0".equals(process)) {
	    	Util.setVisibility(holder.state_tv, View.VISIBLE);
	    	Util.setVisibility(holder.state_img, View.GONE);
		}else {
			Util.setVisibility(holder.state_tv, View.GONE);
			Util.setVisibility(holder.state_img, View.VISIBLE);
			if ("1".equals(process)) {
				holder.state_img.setImageResource(R.drawable.signup_passed_2x);
			}else {
				holder.state_img.setImageResource(R.drawable.signup_unpassed);
			}
		}
	}
	
	@Override
	public void resetView(final SignUpViewHolder holder, SignUpBaseItem baseUI) {
		super.resetView(holder, baseUI);
		// Unlike SignUpItemView1, both width and height are forced here, making the thumbnail a 90
		// dp square.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_img.getLayoutParams();
		if (params!=null) {
			params.width = imgWidth;
			params.height = imgHeight;
			holder.index_img.setLayoutParams(params);
		}
	}
}
