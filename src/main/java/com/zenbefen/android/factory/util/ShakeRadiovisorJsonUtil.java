/*
 * Parses JSON text from the shake feature's server responses into ShakeRadiovisorBean,
 * ShakeTurnPrizeBean, ShakePrizeBean and ShakeADBean objects. The string-taking parsers each build
 * an org.json tree and copy fields one key at a time through JsonUtil.parseJsonBykey, so the beans
 * hold the server values as strings. Nested picture objects go through parseImages, unaward
 * feedback in either its array or keyed-object form goes through analyzeJsonToArray, and prize
 * objects go through getShakePrizeBean. Parse failures are printed and swallowed: list parsers
 * return what was built before the failure, single-object parsers return a partly filled bean, and
 * getShakeADList returns null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ShakeADBean;
import com.zenbefen.android.factory.bean.ShakePrizeBean;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.bean.ShakeTurnPrizeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorJsonUtil {

	/**
	 * Parses a top-level JSON array of win entries. A bad element ends the loop but keeps the
	 * entries added before it, so malformed text yields an empty list rather than null.
	 */
	public static ArrayList<ShakeRadiovisorBean> getWinningList(String data) {
		JSONArray array = null;
		ArrayList<ShakeRadiovisorBean> list = new ArrayList<ShakeRadiovisorBean>();
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
				JSONObject obj = array.getJSONObject(i);
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
				bean.setWin_value(JsonUtil.parseJsonBykey(obj, "win_value"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 摇中奖
	 */
	public static ShakeRadiovisorBean getShakeWin(String data) {
		ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
		try {
			JSONObject obj = new JSONObject(data);
			if (obj != null) {
				bean.setCode(JsonUtil.parseJsonBykey(obj, "code"));
				bean.setMsg(JsonUtil.parseJsonBykey(obj, "msg"));
				bean.setCo_request_probality(JsonUtil.parseJsonBykey(obj, "co_request_probality"));
				// The prize block is read only when code is the string "0"; any other code leaves
				// the bean with just code, msg and co_request_probality.
				if (TextUtils.equals("0", JsonUtil.parseJsonBykey(obj, "code"))) {
					// A missing or non-object "prize" throws JSONException, which the outer
					// handler catches, so the three status fields set above survive.
					JSONObject jsonObject = obj.getJSONObject("prize");
					if (jsonObject != null) {
						bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
						bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
						bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "award_brief"));
						bean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
						bean.setWin_value(JsonUtil.parseJsonBykey(jsonObject, "win_value"));
						bean.setWin_temp_id(JsonUtil.parseJsonBykey(jsonObject, "win_temp_id"));
						JSONObject picObj = null;
						// The picture has its own try so that a missing "indexpic" does not lose
						// the prize fields already copied.
						try {
							if (jsonObject.getJSONObject("indexpic") != null) {
								picObj = jsonObject.getJSONObject("indexpic");
								bean.setIndexpic(parseImages(picObj));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 成功记录列表
	 */
	public static ArrayList<ShakeRadiovisorBean> getRecordList(String data) {
		JSONArray array = null;
		ArrayList<ShakeRadiovisorBean> list = new ArrayList<ShakeRadiovisorBean>();
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
				JSONObject obj = array.getJSONObject(i);

				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setValidity_period(JsonUtil.parseJsonBykey(obj, "validity_period"));
				bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
				// The JSON key "use_status" fills setUser_status; getRecordDetail maps it the same
				// way.
				bean.setUser_status(JsonUtil.parseJsonBykey(obj, "use_status"));
				JSONObject picObj = null;
				// Per-element try, so an entry without a usable picture is still added to the
				// list.
				try {
					if (obj.getJSONObject("indexpic") != null) {
						picObj = obj.getJSONObject("indexpic");
						bean.setIndexpic(parseImages(picObj));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(bean);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 摇一摇活动列表
	 */
	public static ArrayList<ShakeRadiovisorBean> getActList(String data) {
		JSONArray array = null;
		JSONObject obj = null;
		ArrayList<ShakeRadiovisorBean> list = new ArrayList<ShakeRadiovisorBean>();
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
				obj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				// The top-level "title" goes into brief; the bean's title comes from sort_detail
				// below when that object is present.
				bean.setBrief(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setCo_request_probality(JsonUtil.parseJsonBykey(obj, "co_request_probality"));
				bean.setAct_do_status(JsonUtil.parseJsonBykey(obj, "act_do_status"));
				bean.setAct_do_msg(JsonUtil.parseJsonBykey(obj, "act_do_msg"));
				bean.setAct_do_color(JsonUtil.parseJsonBykey(obj, "act_do_color"));
				bean.setNeed_attend_password(JsonUtil.parseJsonBykey(obj, "need_attend_password"));
				bean.setCo_time_starttime(JsonUtil.parseJsonBykey(obj,"co_time_starttime"));
				bean.setCo_time_endtime(JsonUtil.parseJsonBykey(obj,"co_time_endtime"));
				bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
				
				JSONObject js = null;
				ArrayList<String> unawardList = new ArrayList<String>();
				if(obj.has("unaward_feedback")){
					// analyzeJsonToArray returns null when it finds no brief, so the feedback list
					// is set only for a non-empty result.
					unawardList = analyzeJsonToArray(obj);
					if(unawardList!=null && unawardList.size()>0){
						bean.setUnaward_feedbacks(unawardList);
					}
				}
				
				// sort_detail supplies the title and its own id as live_id; a non-object value is
				// caught here without dropping the entry.
				if (obj.has("sort_detail")) {
					try {
						js = obj.getJSONObject("sort_detail");
						bean.setTitle(JsonUtil.parseJsonBykey(js, "title"));
						bean.setLive_id(JsonUtil.parseJsonBykey(js, "id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				JSONObject picObj = null;
				try {
					if (obj.getJSONObject("indexpic") != null) {
						picObj = obj.getJSONObject("indexpic");
						bean.setIndexpic(parseImages(picObj));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				list.add(bean);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	
	
	/**
	 * 将获取到的json默认数据解析成list
	 * @param jsonject
	 * @return
	 */
	public static ArrayList<String> analyzeJsonToArray(JSONObject jsonject){
		 ArrayList<String> unaward_feedbacks = new ArrayList<String>();
		 JSONObject js = null;
		 
		 try {
			// Tries the array form first, e.g. [{"brief":"a"},{"brief":"b"}] gives ["a","b"]. If
			// "unaward_feedback" is not an array, or an element is not an object, JSONException
			// moves to the fallback below.
			JSONArray arry  = jsonject.getJSONArray("unaward_feedback");
			for(int j=0;j<arry.length();j++){
				String brief = JsonUtil.parseJsonBykey(arry.getJSONObject(j), "brief");
				unaward_feedbacks.add(brief);
			}
			// An empty array does not reach the fallback; it ends with null, not an empty list.
			if(unaward_feedbacks!=null && unaward_feedbacks.size()>0){
				return unaward_feedbacks;
			}
			
		} catch (JSONException e) {
			// "unaward_feedback" may also come as an object keyed by index
			unaward_feedbacks = new ArrayList<String>();
			try {
				// Fallback for the object form, e.g. {"0":{"brief":"a"}} gives ["a"]; values are
				// added in the order keys() yields them.
				JSONObject feedBackObj = jsonject.getJSONObject("unaward_feedback");
				Iterator<String> keys = feedBackObj.keys();
				String key="";
				String brief = "";
				while(keys.hasNext()){
					key = keys.next();
					js = feedBackObj.getJSONObject(key);
					brief = JsonUtil.parseJsonBykey(js, "brief");
				 	unaward_feedbacks.add(brief);
				}
				if(unaward_feedbacks!=null && unaward_feedbacks.size()>0){
					return unaward_feedbacks;
				}
			} catch (JSONException e1) {
			}
		 	
		}
		 // Reached when neither form yields a brief or both forms fail to parse; callers check for
		 // null.
		 return null;
	}
	
	
	

	/**
	 * 中奖记录详情
	 */
	public static ShakeRadiovisorBean getRecordDetail(String data) {
		ShakeRadiovisorBean bean = new ShakeRadiovisorBean();
		try {
			JSONObject obj = new JSONObject(data);
			if (obj != null) {
				bean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
				bean.setQucodeurl(JsonUtil.parseJsonBykey(obj, "qrcodeurl"));
				bean.setReceive_type(JsonUtil.parseJsonBykey(obj, "receive_type"));
				bean.setReceive_user_name(JsonUtil.parseJsonBykey(obj, "receive_user_name"));
				bean.setPhone(JsonUtil.parseJsonBykey(obj, "phone"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setWin_temp_id(JsonUtil.parseJsonBykey(obj, "win_temp_id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setValidity_period(JsonUtil.parseJsonBykey(obj, "validity_period"));
				bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
				bean.setC_code(JsonUtil.parseJsonBykey(obj, "c_code"));
				bean.setQrcode(JsonUtil.parseJsonBykey(obj, "qrcode"));
				bean.setUser_status(JsonUtil.parseJsonBykey(obj, "use_status"));
				// award_brief fills brief, matching the prize mapping in getShakeWin.
				bean.setBrief(JsonUtil.parseJsonBykey(obj, "award_brief"));
				bean.setExchange_address(JsonUtil.parseJsonBykey(obj, "exchange_address"));
				bean.setExchange_url(JsonUtil.parseJsonBykey(obj, "exchange_url"));
				JSONObject picObj = null;
				// Separate try so a missing picture keeps every field copied above.
				try {
					if (obj.getJSONObject("indexpic") != null) {
						picObj = obj.getJSONObject("indexpic");
						bean.setIndexpic(parseImages(picObj));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 一起摇活动详情
	 */
	public static ShakeTurnPrizeBean getShakeTurnPrizeBean(String data) {
		ShakeTurnPrizeBean bean = new ShakeTurnPrizeBean();
		try {
			JSONObject obj = new JSONObject(data);
			if (obj != null) {
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				// getJSONObject throws when "rule" is absent; the outer catch then returns a bean
				// holding only id, and the feedback and act_detail steps below are skipped.
				JSONObject ruleObj = obj.getJSONObject("rule");
				if (ruleObj != null) {
					bean.setBrief(JsonUtil.parseJsonBykey(ruleObj, "brief"));
					bean.setOutlink(JsonUtil.parseJsonBykey(ruleObj, "outlink"));
					bean.setSite_id(JsonUtil.parseJsonBykey(ruleObj, "site_id"));
					bean.setCo_attend_password(JsonUtil.parseJsonBykey(ruleObj, "co_attend_password"));
					// "prizes" is read once as a string to test for emptiness, then read again as
					// an array. A non-array value throws, and the outer catch ends parsing at this
					// point.
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(ruleObj, "prizes"))) {
						JSONArray prizeObj = ruleObj.getJSONArray("prizes");
						ArrayList<ShakePrizeBean> prizeList = new ArrayList<ShakePrizeBean>();
						for (int i = 0; i < prizeObj.length(); i++) {
							JSONObject priObj = prizeObj.getJSONObject(i);
							ShakePrizeBean prizeBean = getShakePrizeBean(priObj);
							prizeList.add(prizeBean);
						}
						bean.setPrizes(prizeList);
					}
				}
				
				ArrayList<String> unawardList = new ArrayList<String>();
				if(obj.has("unaward_feedback")){
					unawardList = analyzeJsonToArray(obj);
					if(unawardList!=null && unawardList.size()>0){
						bean.setUnaward_feedbacks(unawardList);
					}
				} 
				
				// act_detail is tested the same way; only its "rule" field is kept on the bean.
				if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "act_detail"))) {
					bean.setRule(JsonUtil.parseJsonBykey(obj.getJSONObject("act_detail"), "rule"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 摇一摇的奖品项
	 */
	public static ShakePrizeBean getShakePrize(String data) {
		// Starts with an empty bean, so callers get a non-null result even when the text fails to
		// parse or has no prize.
		ShakePrizeBean prizeBean = new ShakePrizeBean();
		try {
			JSONObject obj = new JSONObject(data);
			if (obj != null && !Util.isEmpty(JsonUtil.parseJsonBykey(obj, "prize"))) {
				JSONObject prizeObj = obj.getJSONObject("prize");
				prizeBean = getShakePrizeBean(prizeObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prizeBean;
	}

	/**
	 * 摇一摇的奖品项
	 */
	private static ShakePrizeBean getShakePrizeBean(JSONObject priObj) {
		// Shared by getShakeTurnPrizeBean and getShakePrize so that both produce the same prize
		// fields.
		ShakePrizeBean prizeBean = new ShakePrizeBean();
		prizeBean.setId(JsonUtil.parseJsonBykey(priObj, "id"));
		prizeBean.setRc_id(JsonUtil.parseJsonBykey(priObj, "rc_id"));
		prizeBean.setTitle(JsonUtil.parseJsonBykey(priObj, "title"));
		prizeBean.setType(JsonUtil.parseJsonBykey(priObj, "type"));
		prizeBean.setWin_temp_id(JsonUtil.parseJsonBykey(priObj, "win_temp_id"));
		prizeBean.setWin_value(JsonUtil.parseJsonBykey(priObj, "win_value"));

		// A prize without an "indexpic" object keeps its other fields; the exception is only
		// printed.
		try {
			JSONObject app_pic = priObj.getJSONObject("indexpic");
			if (app_pic != null) {
				prizeBean.setIndexpic(parseImages(app_pic));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return prizeBean;
	}

	public static ImageData parseImages(JSONObject picObj) {
		ImageData bean = new ImageData();
		// Concatenates the four parts without adding separators, e.g. host "h/", dir "d/",
		// filepath "p/", filename "n.jpg" give "h/d/p/n.jpg".
		String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
		bean.setUrl(url);
		try {
			// Height and width are set only when their keys exist; a conversion that throws sets 0
			// instead.
			if (picObj.has("imgheight")) {

				bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
			}
		} catch (Exception e) {
			bean.setHeight(0);
		}
		try {
			if (picObj.has("imgwidth")) {
				bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
			}
		} catch (Exception e) {
			bean.setWidth(0);
		}
		return bean;
	}

	/**
	 * 摇一摇的广告
	 */
	public static ShakeADBean getShakeADList(String data) {
		// Stays null unless a non-empty "lottery" value is found, so callers must check for null.
		ShakeADBean bean = null;
		try {
			JSONObject obj = new JSONObject(data);
			if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "lottery"))) {
				JSONObject lotteryObj = obj.getJSONObject("lottery");
				bean = new ShakeADBean();
				bean.setId(JsonUtil.parseJsonBykey(lotteryObj, "id"));
				bean.setAd_id(JsonUtil.parseJsonBykey(lotteryObj, "ad_id"));
				bean.setPos_id(JsonUtil.parseJsonBykey(lotteryObj, "pos_id"));
				bean.setTitle(JsonUtil.parseJsonBykey(lotteryObj, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(lotteryObj, "brief"));
				bean.setLink(JsonUtil.parseJsonBykey(lotteryObj, "link"));
				bean.setName(JsonUtil.parseJsonBykey(lotteryObj, "name"));
				bean.setPubid(JsonUtil.parseJsonBykey(lotteryObj, "pubid"));
				bean.setUrl(JsonUtil.parseJsonBykey(lotteryObj, "url"));
				bean.setForce(JsonUtil.parseJsonBykey(lotteryObj, "force"));
				String mtype = JsonUtil.parseJsonBykey(lotteryObj, "mtype");
				bean.setMtype(mtype);
				// Only image ads read "material", and only the URL composed by parseImages is
				// kept; the picture size is dropped.
				if (TextUtils.equals(mtype, "image")) {
					JSONObject picObj = null;
					try {
						if (lotteryObj.getJSONObject("material") != null) {
							picObj = lotteryObj.getJSONObject("material");
							ImageData imageData = parseImages(picObj);
							if (imageData != null) {
								bean.setMaterial(imageData.getUrl());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
