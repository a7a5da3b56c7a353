/*
 * Deletes posts or replies and loads settings from the server, mirroring EventRequestUtil but with
 * its own endpoints, broadcast action and constants. detelePostAction uses the caller's context
 * for the request, toasts and broadcast, and reports non-zero errors through ValidateHelper.
 * getBaseConfig stores five server flags in static HotLineConstants fields. It also posts
 * is_open_sms through EventUtil, so listeners can react without polling those fields.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLineRequestUtil {
	/**
	 * A separate action from EventRequestUtil.BRACTION, so only receivers registered for this
	 * action get these intents.
	 */
	public static final String BRACTION = "HotLineNote_Updata";
	
	/**
	 * The caller's context is used for the request, toasts and broadcast. It is cast to Activity
	 * on any failure and for codes 3 and 4.
	 */
	public static void detelePostAction(final Context mContext,Map<String, String> api_data,String postId,final int isDeleteReplyPost) {// 删除
		String url = "";
		// Codes 1 and 4 delete a reply and every other code deletes the post; for post id 7 and
		// code 4 the URL gains &post_id=7 on ghl_post_delete_reply.
		if (isDeleteReplyPost == 1 || isDeleteReplyPost == 4) {// 删除回复
			url = ConfigureUtils.getUrl(api_data, "ghl_post_delete_reply");
			url += "&post_id=" + postId;

		} else {// 删除主题
			url = ConfigureUtils.getUrl(api_data, "ghl_post_delete");
			url += "&post_id=" + postId;
		}
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
					
					@Override
					public void successResponse(String response) {
						if(ValidateHelper.isHogeValidData(mContext,response)){
							if(!TextUtils.isEmpty(response)){
								if(response.contains("error")){
									JSONObject obj;
									try {
										obj = new JSONObject(response);
										String error = JsonUtil.parseJsonBykey(obj,"error");
										String msg = JsonUtil.parseJsonBykey(obj,"message");
										if(error.equals("0")){
											CustomToast.showToast(mContext, msg, CustomToast.SUCCESSS);
										} else {
											// Unlike EventRequestUtil, a non-zero error shows the
											// server message and returns before any broadcast.
											ValidateHelper.showFailureError((Activity) mContext, msg);
											return;
										}
										// The broadcast goes out only when error is "0".
										Intent uploadIntent = new Intent();
										uploadIntent.setAction(HotLineRequestUtil.BRACTION);
										// Same mapping as EventRequestUtil: 1 refreshes with
										// isReduce, 2 finishes, and 3 or 4 finish and also close
										// the calling Activity. Any other code broadcasts without
										// upload_state.
										if (isDeleteReplyPost == 1) {
											uploadIntent.putExtra("upload_state", "refresh");
											uploadIntent.putExtra("isReduce", true);
										} else if (isDeleteReplyPost == 2) {
											uploadIntent.putExtra("upload_state", "finish");
										} else if(isDeleteReplyPost == 3 || isDeleteReplyPost == 4){
											uploadIntent.putExtra("upload_state", "finish");
											((Activity) mContext).finish();
										}
										mContext.sendBroadcast(uploadIntent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						ValidateHelper.showFailureError((Activity) mContext, error);
					}
				});
	}
	
	/**
	 * 获取BaseConfig中的信息，并保存入常量
	 * @param mContext
	 */
	public static void getBaseConfig(final Context mContext,Map<String, String> api_data){
		if (Util.isConnected()) {
			String configUrl = ConfigureUtils.getUrl(api_data, "ghl_configSet");
			DataRequestUtil.getInstance(mContext).request(configUrl, new DataRequestUtil.SuccessResponseListener() {
						
						@Override
						public void successResponse(String response) {
							// Empty, "[]", empty-string and null bodies are skipped, leaving the
							// previous constants untouched.
							if(!TextUtils.isEmpty(response) && !response.equals("[]") 
									&& !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {//得到result
								JSONObject obj;
								try {
									obj = new JSONObject(response);
									if(obj != null) {
										String can_delete_my_post = JsonUtil.parseJsonBykey(obj, "can_delete_my_post");
										String can_delete_my_comment = JsonUtil.parseJsonBykey(obj, "can_delete_my_comment");
										String share_notice = JsonUtil.parseJsonBykey(obj, "share_notice");
										String is_open_sms = JsonUtil.parseJsonBykey(obj, "is_open_sms");
										String managerClientReply = JsonUtil.parseJsonBykey(obj, "managerClientReply");
										HotLineConstants.CAN_DELETE_MY_POST = can_delete_my_post;
										HotLineConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
										HotLineConstants.SHARE_NOTICE = share_notice;
										HotLineConstants.IS_OPEN_SMS = is_open_sms;
										HotLineConstants.MANAGERCLIENTREPLY = managerClientReply;
										// Posted after the constants are written, so a subscriber
										// that reads HotLineConstants.IS_OPEN_SMS on this event
										// sees the new value.
										EventUtil.getInstance().post("is_open_sms", "is_open_sms", is_open_sms);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						
						// Request failures are ignored, as is the offline case, so the constants
						// keep their last values.
						@Override
						public void errorResponse(String error) {
							
						}
					});
		}
	}
}
