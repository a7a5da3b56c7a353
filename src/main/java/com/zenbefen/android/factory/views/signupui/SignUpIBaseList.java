/*
 * Steps a sign-up row goes through: find widgets into a holder, size its image, lay out the child
 * view, bind a bean, and handle a tap; SignUpBaseItem and its subclasses implement them.
 */
package com.zenbefen.android.factory.views.signupui;

import android.view.View;

import com.zenbefen.android.factory.bean.SignUpBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * <p>Description: 报名列表接口</p>
 */
public interface SignUpIBaseList {
	public void initView(SignUpViewHolder holder, View convertView, FinalDb fdb);
	
	public void resetView(SignUpViewHolder itemBaseHolder, SignUpBaseItem baseUI); 
	
	public void setData(SignUpViewHolder holder, SignUpBean data);
	
	public void setModuleData(Map<String, String> module_data);
	
	public void setListener(SignUpViewHolder holder);
	
	public void setImageSize();
}
