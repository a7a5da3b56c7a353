/*
 * Sign-up row with a full-width banner whose height is 0.4 of the screen width. It colours the
 * status label by whether the activity has ended, and shows a join label and count while it is
 * open. For an ended activity it hides the join label and shows a participation count.
 */
package com.zenbefen.android.factory.views.signupui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class SignUpItemView1 extends SignUpBaseItem {
	 
	 public static SignUpItemView1 getInstance(Context context) {
		 return new SignUpItemView1(context);
	 }

	public SignUpItemView1(Context context) {
		super(context);
		View view =LayoutInflater.from(context).inflate(R.layout.signup_itemview_1, null);
		addView(view);
	}
	
	@Override
	public void setImageSize() {
		imgWidth=Variable.WIDTH;
		// For a 1080 px width this gives 432 px; resetView applies it to index_layout.
		imgHeight=(int) (0.4*Variable.WIDTH);
	}
	
	
	@Override
	public void setData(final SignUpViewHolder holder, SignUpBean data) {
		super.setData(holder, data);
		if(holder.status_tv!=null){
			String active_status = data.getActive_status();
			// Any status other than "已结束", including null, takes the open branch.
			if(!"已结束".equals(active_status)){
				holder.status_tv.setText(data.getActive_status());
				holder.status_tv.setBackgroundResource(R.drawable.signup_ing);
				Util.setVisibility(holder.signup_state_tv, View.VISIBLE);
				// Only "未报名" shows the plain join label; any other apply status shows the signed
				// label with its left icon.
				if ("未报名".equals(data.getApply_status())) {
					holder.signup_state_tv.setText("  报名  ");
					holder.signup_state_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
				}else {
					holder.signup_state_tv.setText("已报名");
					holder.signup_state_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.signup_signed), null, null,null);
				}
				// count_tv is used without a null check, so this layout must contain num_tv.
				holder.count_tv.setText(data.getCount()+"人报名");
				
			}else {
				holder.status_tv.setText(data.getActive_status());
				holder.status_tv.setBackgroundResource(R.drawable.signup_over);
				Util.setVisibility(holder.signup_state_tv, View.GONE);
				holder.count_tv.setText(data.getCount()+"人参与");
			}
		}
	}
	
	@Override
	public void resetView(final SignUpViewHolder holder, SignUpBaseItem baseUI) {
		super.resetView(holder, baseUI);
		// Only the height changes, so the banner width comes from the layout itself.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
		if (params!=null) {
			params.height = imgHeight;
			holder.index_layout.setLayoutParams(params);
		}
	}
	

}
