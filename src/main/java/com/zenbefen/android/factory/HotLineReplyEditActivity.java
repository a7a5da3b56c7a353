/*
 * Submits a hotline post in two stages. requestFirst posts the text, category, reply target and
 * location fields to the create endpoint, and on a valid reply stores the returned order_id in
 * id_2 before calling doSth. requestUpdate then gives the media (video, audio and pictures) to
 * HotLineUploadService, with an update URL keyed by that same id_2. getButtonColor takes the
 * button colour from the module configuration.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.HotLineUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLineReplyEditActivity extends CreateReplyEditActivity {
	@Override
	protected int getButtonColor() {
		int buttonColor= HotLineConstants.getButtonBg(module_data);
		return buttonColor;
	}
	@Override
	protected void requestUpdate() {
		// id_2 is the order_id saved by requestFirst's success handler, so this URL targets the
		// post just created; until such a response arrives it holds whatever value it already had.
		String do_update_url = ConfigureUtils.getUrl(api_data, "ghl_post_update") + "&post_id="+id_2;
		Intent service=new Intent(this,HotLineUploadService.class);
		service.putExtra("uploadUrl", do_update_url);
		service.putExtra("videoUrl",this.videoUrl);
		service.putExtra("videoFile",video_filepath);
		service.putExtra("audioUrl",this.audioUrl);
		service.putExtra("duration",duration);
		ArrayList<String>  picUrl=new ArrayList<String>();
		// The picture list handed to the service is the shared Bimp.drr collection itself, so the
		// paths it holds at this moment are the ones uploaded.
		picUrl=(ArrayList<String>) Bimp.drr;
		service.putStringArrayListExtra("picUrlList",(ArrayList<String>) picUrl);
		service.putExtra("buttonColor",buttonColor);
		startService(service);
	}

	@Override
	protected void requestFirst(){
		String complete_status;
		// complete_status tells the server whether content is still to follow: 0 when attachments
		// remain to upload, 1 when the post is complete as sent. For example, forum_id 7 with no
		// attachment gives ...&forum_id=7&complete_status=1.
		if (hasAttachment) {
			complete_status="&complete_status="+"0";
		}else {
			complete_status="&complete_status="+"1";
		}
		String do_success_url = ConfigureUtils.getUrl(api_data, "ghl_post_create") + "&forum_id="+forum_id+complete_status;
		HashMap<String, Object> map = new HashMap<>();
		if (!TextUtils.isEmpty(post_id)) {
			map.put("post_fid", post_id);
		}
		if (!TextUtils.isEmpty(type_id)) {
			map.put("type_id", type_id);
		}
		String lat = Variable.LAT;
		if (!TextUtils.isEmpty(lat)) {
			map.put("baidu_latitude", lat);
		}
		String lng = Variable.LNG;
		if (!TextUtils.isEmpty(lng)) {
			map.put("baidu_longitude", lng);
		}
		// The address is built only when a province name is known, and joins province, city and
		// district with no separator.
		if(!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)){
			String address = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
			if (!TextUtils.isEmpty(address)) {
				map.put("address", address);
			}
		}
		if (!TextUtils.isEmpty(content)) {
			map.put("content", content);
		}
		DataRequestUtil.getInstance(BaseApplication.getInstance()).post(do_success_url,new DataRequestUtil.SuccessResponseListener(){
			@Override
			public void successResponse(String response){
				if(ValidateHelper.isHogeValidData(mContext, response)){
					try {
						JSONObject obj = new JSONObject(response);
						id_2 = JsonUtil.parseJsonBykey(obj, "order_id");
						notice = JsonUtil.parseJsonBykey(obj, "notice");
						copywriting_credit=JsonUtil.parseJsonBykey(obj,"copywriting_credit");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// doSth runs even when parsing throws, and in that case id_2, notice and
					// copywriting_credit keep their earlier values.
					doSth();
					if (upLoadDialog!=null){
						upLoadDialog.dismiss();
						upLoadDialog = null;
					}
				}else{
					// Only the failure paths clear isUploading here; on success the dialog is
					// closed and the flag is left unchanged.
					isUploading = false;
					if (upLoadDialog!=null){
						upLoadDialog.dismiss();
						upLoadDialog = null;
					}
				}
			}
		},new DataRequestUtil.ErrorResponseListener(){
			@Override
			public void errorResponse(String error){
				ValidateHelper.showFailureError(mActivity, error);
				if (upLoadDialog!=null){
					upLoadDialog.dismiss();
					upLoadDialog = null;
				}
				isUploading = false;
			}
		},map);
	}
}
