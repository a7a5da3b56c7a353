/*
 * Widgets of one sign-up row, filled by initView; a field stays null when the layout lacks that
 * view, and state_img and state_tv are set only by SignUpItemView2.
 */
package com.zenbefen.android.factory.views.signupui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SignUpViewHolder {
	public ImageView index_img;
	
	public RelativeLayout index_layout;
	
	public TextView title_tv;

	public TextView brief_tv;
	/** 主题审核状态*/
	public ImageView state_img;
	
	/** 主题审核状态-文字*/
	public TextView state_tv;
	
	/** 报名状态*/
	public TextView status_tv;
	
	/** 报名状况*/
	public TextView count_tv;
	
	/** 是否报名*/
	public TextView signup_state_tv;

}
