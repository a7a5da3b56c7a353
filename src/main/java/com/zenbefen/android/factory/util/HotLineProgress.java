/*
 * Creates, shows and returns a styled progress dialog whose cancellation follows cancelable; the
 * caller keeps the returned Dialog to dismiss it.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.modhotlinebase.R;

public class HotLineProgress {

	public static Dialog showProgress(Context mContext,boolean cancelable){
		MyProgressDialog mDialog = new MyProgressDialog(mContext, R.style.CommunityDialogStyle,false);
		mDialog.setCancelable(cancelable);
		mDialog.show();
		return mDialog;
	}
}
