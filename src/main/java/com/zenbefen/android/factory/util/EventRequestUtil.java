/*
 * Sends post update and delete requests and loads permission settings from the server, then tells
 * the rest of the app about the results by broadcasting an intent with the action in BRACTION.
 * Each request method builds its URL from the api_data map through ConfigureUtils, adds raw query
 * parameters and sends it through DataRequestUtil with the application context. It then parses the
 * JSON reply, shows a toast and broadcasts an upload_state extra that receivers use to refresh or
 * close screens. getBaseConfig stores server flags in static EventConstants fields, and
 * showVisibility reads CAN_DELETE_MY_POST from there, so the delete button follows the server
 * setting only once that request has completed.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.EventBBSBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequestUtil {
	/**
	 * Intent action of every broadcast sent here; receivers filter on it and read the upload_state
	 * extra.
	 */
	public static final String BRACTION = "Event_Updata";
	/**
	 * Sets one type/value field on post id. When error is "0" it toasts the server message, or a
	 * default success text, and broadcasts upload_state "refresh" with from_setStatus true; on
	 * another error it toasts ErrorText when that is present. The passed context is used only to
	 * show request failures.
	 */
	public static void setPostStatus(final Context context,Map<String, String> api_data,String id,final String type,final String value){
		final Context mContext = BaseApplication.getInstance();
		String url = ConfigureUtils.getUrl(api_data, "bbs_post_update_type");
		// The values are appended unencoded, so they must already be URL-safe; for id 12, type a
		// and value 1 the query gains &id=12&type=a&value=1.
		url += "&id=" + id + "&type=" + type + "&value=" + value;
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
					
					@Override
					public void successResponse(String response) {
						if(ValidateHelper.isHogeValidData(mContext,response)){
							if(!TextUtils.isEmpty(response)){
								// Only bodies that contain the text "error" are parsed; anything
								// else is ignored without feedback.
								if(response.contains("error")){
									JSONObject obj;
									try {
										obj = new JSONObject(response);
										String error = JsonUtil.parseJsonBykey(obj,"error");
										String msg = JsonUtil.parseJsonBykey(obj,"message");
										if(error.equals("0")){
											if(TextUtils.isEmpty(msg)){
												msg = "操作成功";
											}
											CustomToast.showToast(mContext, msg, CustomToast.SUCCESSS);
											// Sent only on success; from_setStatus lets receivers
											// tell this refresh apart from the other refresh
											// broadcasts.
											Intent uploadIntent = new Intent();
											uploadIntent.setAction(BRACTION);
											uploadIntent.putExtra("upload_state", "refresh");
											uploadIntent.putExtra("from_setStatus", true);
											mContext.sendBroadcast(uploadIntent);
										}else {
											// Failure replies are shown only when they carry a
											// non-empty ErrorText field; the message field is not
											// used on this path.
											if(response.contains("ErrorText")){
												String error_text = JsonUtil.parseJsonBykey(obj,"ErrorText");
												if(!TextUtils.isEmpty(error_text)){
													CustomToast.showToast(mContext, error_text, CustomToast.DEFAULT);
												}
											}
										}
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
						// Failures are shown with the caller's context cast to Activity, so
						// callers must pass an Activity.
						ValidateHelper.showFailureError((Activity) context, error);
					}
				});
	}

	/**
	 * 修改帖子状态
	 * @param postId 帖子ID
	 */
	public static void manageAction(final Context context,Map<String, String> api_data,final String status, String postId) {
		// Requests, toasts and the broadcast all use the application context, so the caller's
		// context matters only on the failure path.
		final Context mContext;
		mContext = BaseApplication.getInstance();
		String url = ConfigureUtils.getUrl(api_data, "bbs_post_update_post");
		url += "&status=" + status + "&post_id=" + postId;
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
										}
										// The broadcast is sent whenever the JSON parses, even
										// when error is not "0". Status "1" sends upload_state
										// "refreshPass", "2" sends "refresh", and any other status
										// sends the intent with no upload_state extra.
										Intent uploadIntent = new Intent();
										uploadIntent.setAction(EventRequestUtil.BRACTION);
										if(status.equals("1")){
											uploadIntent.putExtra("upload_state", "refreshPass");
										}else if(status.equals("2")){
											uploadIntent.putExtra("upload_state", "refresh");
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
						ValidateHelper.showFailureError((Activity) context, error);
					}
				});
	}
	/**
	 * 删除主题或回复
	 * @param postId
	 * @param isDeleteReplyPost
	 */
	public static void detelePostAction(final Context context,Map<String, String> api_data,String postId,final int isDeleteReplyPost) {// 删除
		// Deletes a reply or a whole post; isDeleteReplyPost picks both the endpoint and what
		// listeners are told.
		final Context mContext;
		mContext = BaseApplication.getInstance();
		String url = "";
		// Codes 1 and 4 hit the reply endpoint and every other code deletes the post; for post id
		// 7 and code 4 the URL gains &post_id=7 on bbs_post_delete_reply.
		if (isDeleteReplyPost == 1 || isDeleteReplyPost == 4) {// 删除回复
			url = ConfigureUtils.getUrl(api_data, "bbs_post_delete_reply");
			url += "&post_id=" + postId;

		} else {// 删除主题
			url = ConfigureUtils.getUrl(api_data, "bbs_post_delete");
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
										// A non-zero error ends here silently, with no toast and
										// no broadcast.
										if(!error.equals("0")){
											return;
										}
										CustomToast.showToast(mContext, msg, CustomToast.SUCCESSS);
										Intent uploadIntent = new Intent();
										uploadIntent.setAction(EventRequestUtil.BRACTION);
										// Code 1 asks for a refresh with isReduce true; 2, 3 and 4
										// send "finish", and 3 or 4 also finish the caller's
										// context, which must then be an Activity. Any other code
										// broadcasts without upload_state.
										if (isDeleteReplyPost == 1) {
											uploadIntent.putExtra("upload_state", "refresh");
											uploadIntent.putExtra("isReduce", true);
										} else if (isDeleteReplyPost == 2) {
											uploadIntent.putExtra("upload_state", "finish");
										} else if(isDeleteReplyPost == 3 || isDeleteReplyPost == 4){
											uploadIntent.putExtra("upload_state", "finish");
											((Activity) context).finish();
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
						ValidateHelper.showFailureError((Activity) context, error);
					}
				});
	}
	
	/**
	 * 设置是否显示发主题人所对应的 设置全部主题和删除帖子 按钮(是管理员显示设置主题,发帖人显示删除帖子,都不是则都不显示)
	 * @param title
	 */
	public static void showVisibility(ArrayList<EventBBSBean> manageList,String title,String userId,LinearLayout setLayout,LinearLayout delLayout,View view1,View view2){
		// Manager check: with a non-empty list the set layout is made visible when any entry's
		// title equals title, and is left as it was when none match; a null or empty list hides
		// it. For list titles A and B with title B, it becomes visible.
		if(manageList != null && manageList.size() > 0){
			for(int i = 0,size = manageList.size(); i < size; i++){
				if(title.equals(manageList.get(i).getTitle())){
					Util.setVisibility(setLayout, View.VISIBLE);
					if(view1 != null){
						Util.setVisibility(view1, View.VISIBLE);
					}
				}
			}
		}else {
			Util.setVisibility(setLayout, View.GONE);
			if(view1 != null){
				Util.setVisibility(view1, View.GONE);
			}
		}
		
		// The delete layout appears only for the post's own author while the set layout is not
		// visible, so an author who is also a manager sees only the manager controls.
		if(Variable.SETTING_USER_ID.equals(userId) && setLayout.getVisibility() != View.VISIBLE){// 帖子是用户的
			
			// Reads the flag that getBaseConfig stores, so the result follows the last loaded
			// server setting.
			if(TextUtils.equals("1", EventConstants.CAN_DELETE_MY_POST)){//开启用户删除自己(可删除)
				Util.setVisibility(delLayout, View.VISIBLE);
				if(view2 != null){
					Util.setVisibility(view2, View.VISIBLE);
				}
			}else{//开启用户删除自己(不可删除)
				Util.setVisibility(delLayout, View.GONE);
				if(view2 != null){
					Util.setVisibility(view2, View.GONE);
				}
			}
		} else {
			Util.setVisibility(delLayout, View.GONE);
			if(view2 != null){
				Util.setVisibility(view2, View.GONE);
			}
		}
		
	}
	
	/*
	 * 是否是管理员
	 */
	public static boolean isManager(ArrayList<EventBBSBean> manageList,String title){
		// Same title match as showVisibility but without touching any views. An empty or null
		// title, or a null or empty list, gives false; otherwise the first matching entry gives
		// true.
		if(TextUtils.isEmpty(title)){
			return false;
		}else{
			if(manageList != null && manageList.size() > 0){
				for(int i = 0,size = manageList.size(); i < size; i++){
					if(title.equals(manageList.get(i).getTitle())){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取BaseConfig中的信息，并保存入常量
	 * @param mContext
	 */
	public static void getBaseConfig(final Context mContext,Map<String, String> api_data){
		// Skipped entirely when offline, and request errors are ignored, so the EventConstants
		// flags keep their previous values in both cases.
		if (Util.isConnected()) {
			String configUrl = ConfigureUtils.getUrl(api_data, "bbs_configSet");
			DataRequestUtil.getInstance(mContext).request(configUrl, new DataRequestUtil.SuccessResponseListener() {
						
						@Override
						public void successResponse(String response) {
							// Bodies that are empty, "[]", an empty JSON string or null carry no
							// settings and are dropped before parsing.
							if(!TextUtils.isEmpty(response) && !response.equals("[]") 
									&& !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {//得到result
								JSONObject obj;
								try {
									obj = new JSONObject(response);
									if(obj != null) {
										String can_delete_my_post = JsonUtil.parseJsonBykey(obj, "can_delete_my_post");
										String can_delete_my_comment = JsonUtil.parseJsonBykey(obj, "can_delete_my_comment");
										String share_notice = JsonUtil.parseJsonBykey(obj, "share_notice");
										// All three fields are overwritten together with whatever
										// parseJsonBykey returns for each key.
										EventConstants.CAN_DELETE_MY_POST = can_delete_my_post;
										EventConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
										EventConstants.SHARE_NOTICE = share_notice;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						
						@Override
						public void errorResponse(String error) {
							
						}
					});
		}
	}
}
