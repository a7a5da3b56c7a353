/*
 * Turns JSON text from live-broadcast responses into lists of beans for channels, program
 * schedules, playback entries and interactive messages. Each public static method parses one array
 * or object and walks its records in order. For each record it copies fields through
 * JsonUtil.parseJsonBykey into a new bean and appends that bean, so the output order matches the
 * input order. Image addresses are built the same way throughout, by joining host, dir, filepath
 * and filename. Optional nested parts sit in their own try blocks, so a missing part skips only
 * that field, while a failure outside them ends the loop. Three of the schedule parsers also store
 * the index of the live entry in the shared static nowPosition.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one static field, so nothing has to be created or initialised
 * before calling a parser.
 */
public class LiveJsonParse {
	
	/**
	 * Index of the record whose zhi_play equals "1", written by parseJsonPlayData, parseJsonData2
	 * and parseJsonData. None of them resets it before parsing. A list with no such record leaves
	 * the value from an earlier call, and a list with several leaves the last matching index. Read
	 * it straight after the parse whose list it indexes into.
	 */
	public static int nowPosition = 0;
	
	/**
	 * Parses a JSON array of live channels into LiveBean objects, one per element, in array order.
	 * Any exception outside the inner try blocks, such as invalid text or an element that is not
	 * an object, empties the list, so the caller gets every record or none.
	 */
	public static ArrayList<LiveBean> getLiveData(String str){
		ArrayList<LiveBean> liveList = new ArrayList<LiveBean>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			int len = jsonArray.length();
			JSONObject object;
			LiveBean bean;
			for (int i = 0; i < len; i++) {
				object = jsonArray.getJSONObject(i);
				bean = new LiveBean();
				bean.setId(JsonUtil.parseJsonBykey(object, "id"));
				bean.setModule_id(JsonUtil.parseJsonBykey(object,
						"module_id"));
				bean.setName(JsonUtil.parseJsonBykey(object, "name"));
				bean.setAudio_only(JsonUtil.parseJsonBykey(object,
						"audio_only"));
				bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
				// cur_program is optional. If it is absent or not an object, program and time stay
				// unset and parsing of this record carries on.
				try {
					JSONObject curObj = object.getJSONObject("cur_program");
					bean.setProgram(JsonUtil.parseJsonBykey(curObj,
							"program"));
					bean.setTime(JsonUtil.parseJsonBykey(curObj, "start_time"));
				} catch (Exception e) {
				}
				// next_program is handled the same way, independently of the current program, so
				// either one can be present without the other.
				try {
					JSONObject nextObj = object.getJSONObject("next_program");
					bean.setNextprogram(JsonUtil.parseJsonBykey(nextObj,
							"program"));
					bean.setNexttime(JsonUtil.parseJsonBykey(nextObj, "start_time"));
				} catch (Exception e) {
				}
				// The logo address comes from logo.rectangle. The four parts are joined with no
				// separator, so each part must carry its own slashes: host "h/", dir "d/",
				// filepath "p/" and filename "f.png" give "h/d/p/f.png". Without logo or rectangle
				// the logo stays unset.
				try {
					JSONObject logoobj = object.getJSONObject("logo")
							.getJSONObject("rectangle");
					StringBuilder builder = new StringBuilder();
					builder.append(JsonUtil.parseJsonBykey(logoobj, "host"))
							.append(JsonUtil.parseJsonBykey(logoobj, "dir"))
							.append(JsonUtil.parseJsonBykey(logoobj, "filepath"))
							.append(JsonUtil.parseJsonBykey(logoobj, "filename"));
					bean.setLogo(builder.toString());
				} catch (Exception e) {
				}
				liveList.add(bean);
			}
		} catch (Exception e) {
			// Clearing discards the records already added before the failing element, which keeps
			// the all-or-nothing result.
			liveList.clear();
		}
		return liveList;
	}
	
	/**
	 * Parses a playback schedule array into PlayBean objects and marks which entries may be
	 * played. Records up to and including the first one with zhi_play "1" are playable, and
	 * records after it are not. Only JSONException is caught, and it is swallowed, so on failure
	 * the records parsed so far are returned rather than an empty list.
	 */
	public static ArrayList<PlayBean> parseJsonPlayData(String str) {
		ArrayList<PlayBean> arrayList = new ArrayList<PlayBean>();
		PlayBean playBean = null;
		try {
			JSONArray jsonArray = new JSONArray(str);
			JSONObject object = null;
			int len = jsonArray.length();
			// t counts the records whose zhi_play is "1", and b stays true until the first such
			// record. Together they produce the playable flag set below.
			int t=0;
			boolean b=true;
			VideoRateBean rbean;
			for (int i = 0; i < len; i++) {
				object=jsonArray.getJSONObject(i);
				// Marks the live record: it stores its index in nowPosition and turns b off for
				// this record and every later one.
				if(JsonUtil.parseJsonBykey(object, "zhi_play").equals("1")){
					nowPosition= i;
					b=false;
					t=t+1;
				}
				playBean = new PlayBean();
				playBean.setCanplay(b);
				// On the record that first brought t to 1, this overrides the false from b so the
				// live record itself is playable. It then raises t to 2 so that no later record
				// gets the override. For zhi_play values 0,0,1,0, canplay comes out true, true,
				// true, false, and nowPosition is 2. A second "1" further on raises t to 3, so
				// that record stays unplayable while nowPosition moves to it.
				if(t==1){
					playBean.setCanplay(true);
					t=t+1;
				}
				playBean.setId(JsonUtil.parseJsonBykey(object,"id"));
				playBean.setChannel_id(JsonUtil.parseJsonBykey(object,"channel_id"));
				playBean.setTheme(JsonUtil.parseJsonBykey(object, "theme"));
				playBean.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
				playBean.setZhi_play(JsonUtil.parseJsonBykey(object,"zhi_play"));
				playBean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
				playBean.setStart_time(JsonUtil.parseJsonBykey(object,"start"));
				playBean.setEnd_time(JsonUtil.parseJsonBykey(object, "end"));
				playBean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
				playBean.setStime(JsonUtil.parseJsonBykey(object,"stime"));
				playBean.setDuration(JsonUtil.parseJsonBykey(object,"toff"));
				// org.json getJSONObject throws JSONException when the key is missing or is not an
				// object. A record without channel_logo or its rectangle is therefore not added,
				// and the outer catch ends the loop; earlier records are still returned.
				JSONObject logoobj=object.getJSONObject("channel_logo");
	            if(logoobj!=null){
	                JSONObject obj=logoobj.getJSONObject("rectangle");
	                if(obj!=null){
	                    StringBuilder builder = new StringBuilder();
	                    builder.append(JsonUtil.parseJsonBykey(obj,"host"))
	                    .append(JsonUtil.parseJsonBykey(obj, "dir"))
	                    .append(JsonUtil.parseJsonBykey( obj, "filepath"))
	                    .append(JsonUtil.parseJsonBykey(obj, "filename"));
	                    playBean.setImg(builder.toString());
	                }
	            }
				// channel_stream is fetched as a string through parseJsonBykey and parsed again as
				// an array. Each element becomes a VideoRateBean holding its m3u8, name and
				// stream_name. If any step fails, the bean gets no stream list at all, because the
				// setter is reached only after the loop finishes.
				try {
					ArrayList<VideoRateBean> rArrayList=new ArrayList<VideoRateBean>();
					JSONArray array =new JSONArray(
							JsonUtil.parseJsonBykey(object, "channel_stream"));
					int l=array.length();
					for (int j = 0; j < l; j++) {
						JSONObject o = array.getJSONObject(j);
						rbean=new VideoRateBean();
						rbean.setM3u8(JsonUtil.parseJsonBykey(o, "m3u8"));
						rbean.setName(JsonUtil.parseJsonBykey(o, "name"));
						rbean.setStream_name(JsonUtil.parseJsonBykey(o, "stream_name"));
						rArrayList.add(rbean);
					}
					playBean.setChannel_stream(rArrayList);
				} catch (Exception e) {
				}
				arrayList.add(playBean);
			}
		} catch (JSONException e) {
		}
		return arrayList;
	}
	
	/**
	 * Parses the same schedule shape as parseJsonPlayData, but sets the flags per record instead
	 * of by position. live is true only when zhi_play is "1", and canplay only when display is
	 * "1". title is filled from theme as well. Failures follow parseJsonPlayData: a JSONException,
	 * including a missing channel_logo or rectangle, stops parsing and returns the records already
	 * added.
	 */
	public static ArrayList<PlayBean> parseJsonData2(String str) {
		ArrayList<PlayBean> ArrayList = new ArrayList<PlayBean>();
		PlayBean playBean = null;
		try {
			JSONArray jsonArray = new JSONArray(str);
			int len = jsonArray.length();
			JSONObject object;
			for (int i = 0; i < len; i++) {
				object=jsonArray.getJSONObject(i);
				// Updates the shared nowPosition; with several live records the last one wins.
				if(JsonUtil.parseJsonBykey(object, "zhi_play").equals("1")){
					nowPosition= i;
				}
				playBean = new PlayBean();
				playBean.setId(JsonUtil.parseJsonBykey(object, "id"));
				playBean.setTheme(JsonUtil.parseJsonBykey(object, "theme"));
				playBean.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
				playBean.setTitle(JsonUtil
						.parseJsonBykey(object, "theme"));
				playBean.setZhi_play(JsonUtil.parseJsonBykey(object,
						"zhi_play"));
				playBean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
				playBean.setStart_time(JsonUtil.parseJsonBykey(object,
						"start"));
				playBean.setEnd_time(JsonUtil
						.parseJsonBykey(object, "end"));
				playBean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
				playBean.setStime(JsonUtil.parseJsonBykey(object,
						"stime"));
				playBean.setDuration(JsonUtil.parseJsonBykey(object,
						"toff"));
				playBean.setChannel_id(JsonUtil.parseJsonBykey(object, "channel_id"));
				// z is reused for both flags and reset to false between them, so the display check
				// does not inherit the zhi_play result.
				boolean z=false;
				if (JsonUtil.parseJsonBykey(object,
						"zhi_play").equals("1")) {
					z=true;
				}
				playBean.setLive(z);
				z=false;
				if(JsonUtil.parseJsonBykey(object,
						"display").equals("1")){
					z=true;
				}
				playBean.setCanplay(z);
				JsonUtil.parseJsonBykey(object, "id");
				JsonUtil.parseJsonBykey(object, "m3u8");
				// The image address is built from channel_logo.rectangle exactly as in
				// parseJsonPlayData, with the four parts joined in order and no separator added.
				JSONObject logoobj=object.getJSONObject("channel_logo");
				if(logoobj!=null){
					JSONObject obj=logoobj.getJSONObject("rectangle");
					if(obj!=null){
						StringBuilder builder = new StringBuilder();
						builder.append(JsonUtil.parseJsonBykey(obj,"host"))
						.append(JsonUtil.parseJsonBykey(obj, "dir"))
						.append(JsonUtil.parseJsonBykey( obj, "filepath"))
						.append(JsonUtil.parseJsonBykey(obj, "filename"));
						playBean.setImg(builder.toString());
					}
				}
				// Same nested stream parsing as in parseJsonPlayData. It is all or nothing per
				// record, so a bad stream entry leaves channel_stream unset while the PlayBean
				// itself is still added.
				try {
					ArrayList<VideoRateBean> rArrayList=new ArrayList<VideoRateBean>();
					JSONArray array =new JSONArray(
							JsonUtil.parseJsonBykey(object, "channel_stream"));
					int l=array.length();
					VideoRateBean rbean;
					for (int j = 0; j < l; j++) {
						JSONObject o = array.getJSONObject(j);
						rbean=new VideoRateBean();
						rbean.setM3u8(JsonUtil.parseJsonBykey(o, "m3u8"));
						rbean.setName(JsonUtil.parseJsonBykey(o, "name"));
						rbean.setStream_name(JsonUtil.parseJsonBykey(o, "stream_name"));
						rArrayList.add(rbean);
					}
					playBean.setChannel_stream(rArrayList);
				} catch (Exception e) {
				}
				ArrayList.add(playBean);
			}
		} catch (JSONException e) {
		}
		return ArrayList;
	}

	/**
	 * Parses a schedule array into LiveProgramBean objects without logo, title or playable flags;
	 * only the shared nowPosition marks the live entry. Because only JSONException is caught, a
	 * malformed element ends the loop and the records parsed before it are returned.
	 */
	public static ArrayList<LiveProgramBean> parseJsonData(String str) {
		ArrayList<LiveProgramBean> ArrayList = new ArrayList<LiveProgramBean>();
		LiveProgramBean channel = null;
		try {
			JSONArray jsonArray = new JSONArray(str);
			int len = jsonArray.length();
			JSONObject object;
			for (int i = 0; i < len; i++) {
				object=jsonArray.getJSONObject(i);
				if(JsonUtil.parseJsonBykey(object, "zhi_play").equals("1")){
					nowPosition= i;
				}
				channel = new LiveProgramBean();
				channel.setId(JsonUtil.parseJsonBykey(object, "id"));
				channel.setTheme(JsonUtil.parseJsonBykey(object, "theme"));
				channel.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
				channel.setZhi_play(JsonUtil.parseJsonBykey(object,
						"zhi_play"));
				channel.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
				channel.setStart_time(JsonUtil.parseJsonBykey(object,
						"start"));
				channel.setEnd_time(JsonUtil
						.parseJsonBykey(object, "end"));
				channel.setDates(JsonUtil.parseJsonBykey(object, "dates"));
				channel.setStime(JsonUtil.parseJsonBykey(object,
						"stime"));
				channel.setDuration(JsonUtil.parseJsonBykey(object,
						"toff"));
				// The stream list is set only when the whole channel_stream array parses, so a
				// partial failure leaves the program without any stream entries.
				try {
					ArrayList<VideoRateBean> rArrayList=new ArrayList<VideoRateBean>();
					JSONArray array =new JSONArray(
							JsonUtil.parseJsonBykey(object, "channel_stream"));
					int l=array.length();
					VideoRateBean rbean;
					for (int j = 0; j < l; j++) {
						JSONObject o = array.getJSONObject(j);
						rbean=new VideoRateBean();
						rbean.setM3u8(JsonUtil.parseJsonBykey(o, "m3u8"));
						rbean.setName(JsonUtil.parseJsonBykey(o, "name"));
						rbean.setStream_name(JsonUtil.parseJsonBykey(o, "stream_name"));
						rArrayList.add(rbean);
					}
					channel.setChannel_stream(rArrayList);
				} catch (Exception e) {
				}
				ArrayList.add(channel);
			}
		} catch (JSONException e) {
		}
		return ArrayList;
	}
	
	/**
	 * Parses a channel array into LiveChannelBean objects carrying schedule, images, aspect ratio,
	 * stream variants, ad and share data. As in getLiveData, any exception that escapes the
	 * per-field try blocks empties the list, so the result is all records or none.
	 */
	public static List<LiveChannelBean> getChannelData(String value) {
		List<LiveChannelBean> channelList = new ArrayList<LiveChannelBean>();
		try {
			JSONArray jsonArray = new JSONArray(value);
			int len = jsonArray.length();
			JSONObject object;
			LiveChannelBean bean;
			for (int i = 0; i < len; i++) {
				object = jsonArray.getJSONObject(i);
				bean = new LiveChannelBean();
				bean.setId(JsonUtil.parseJsonBykey(object, "id"));
				bean.setName(JsonUtil.parseJsonBykey(object, "name"));
				bean.setAudio_only(JsonUtil.parseJsonBykey(object,
						"audio_only"));
				bean.setSave_time(JsonUtil.parseJsonBykey(object,
						"save_time"));
				bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
				bean.setContent_url(JsonUtil.parseJsonBykey(object,
						"content_url"));
				bean.setShare_url(JsonUtil.parseJsonBykey(object,
						"share_url"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setChannel_id(JsonUtil.parseJsonBykey(object,
						"channel_id"));
				bean.setChannel_name(JsonUtil.parseJsonBykey(object,
						"channel_name"));
				// The aspect ratio falls back to 4:3. For "16:9" the split gives 16 and 9, while
				// "0:9" or "-4:3" are reset to 4:3 by the non-positive check. On a parse error the
				// height is still 3, because it is assigned only by the last statement that can
				// fail, so resetting the width alone restores 4:3. For example, "16" sets the
				// width to 16, then ratio[1] throws and the width goes back to 4.
				int ratioWidth = 4;
				int ratioHeight = 3;
				try {
					String aspect = JsonUtil.parseJsonBykey(object,
							"aspect");
					String[] ratio = aspect.split(":");
					ratioWidth = Integer.parseInt(ratio[0]);
					ratioHeight = Integer.parseInt(ratio[1]);
					if (ratioWidth <= 0 || ratioHeight <= 0) {
						ratioWidth = 4;
						ratioHeight = 3;
					}
				} catch (Exception e) {
					ratioWidth = 4;
				}
				bean.setRatioWidth(ratioWidth);
				bean.setRatioHeight(ratioHeight);
				// The snap image is read directly from snap, without the rectangle level used for
				// logos. A missing snap leaves it unset.
				try {
					JSONObject snapObj = object.getJSONObject("snap");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(snapObj, "host"))
							.append(JsonUtil.parseJsonBykey(snapObj, "dir"))
							.append(JsonUtil.parseJsonBykey(snapObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(snapObj, "filename"));
					bean.setSnap(sb.toString());
				} catch (Exception e) {
				}
				// The rectangle and square logos share one try block. A missing square keeps the
				// rectangle logo that was already set, but a missing logo or rectangle skips both.
				try {
					JSONObject logoObj = object.getJSONObject("logo")
							.getJSONObject("rectangle");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(logoObj, "host"))
							.append(JsonUtil.parseJsonBykey(logoObj, "dir"))
							.append(JsonUtil.parseJsonBykey(logoObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(logoObj, "filename"));
					bean.setLogo(sb.toString());

					JSONObject logosquareObj = object.getJSONObject("logo")
							.getJSONObject("square");
					StringBuilder sbsquare = new StringBuilder();
					sbsquare.append(JsonUtil.parseJsonBykey(logosquareObj, "host"))
							.append(JsonUtil.parseJsonBykey(logosquareObj, "dir"))
							.append(JsonUtil.parseJsonBykey(logosquareObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(logosquareObj, "filename"));
					bean.setLogo_square(sbsquare.toString());
				} catch (Exception e) {
				}
				// The current and next programs are optional and independent. Each fills both its
				// start time and its name when its object is present, and neither when it is
				// absent.
				try {
					JSONObject curObj = object.getJSONObject("cur_program");
					bean.setCur_program_time(JsonUtil.parseJsonBykey(curObj,
							"start_time"));
					bean.setCur_program_name(JsonUtil.parseJsonBykey(curObj,
							"program"));
				} catch (Exception e) {
				}
				try {
					JSONObject nextObj = object.getJSONObject("next_program");
					bean.setNext_program_time(JsonUtil.parseJsonBykey(nextObj,
							"start_time"));
					bean.setNext_program_name(JsonUtil.parseJsonBykey(nextObj,
							"program"));
				} catch (Exception e) {
				}
				// Here the list is created outside the try and always set. A record with no stream
				// array gets an empty list, and a failure part way keeps the entries read before
				// it.
				ArrayList<VideoRateBean> rateList = new ArrayList<VideoRateBean>();
				VideoRateBean rateBean;
				try {
					JSONArray cStreamarray = new JSONArray(
							JsonUtil.parseJsonBykey(object, "channel_stream"));
					int length = cStreamarray.length();
					for (int j = 0; j < length; j++) {
						JSONObject cStreamobject = cStreamarray.getJSONObject(j);
						rateBean = new VideoRateBean();
						rateBean.setM3u8(JsonUtil.parseJsonBykey(cStreamobject, "m3u8"));
						rateBean.setName(JsonUtil.parseJsonBykey(cStreamobject, "name"));
						rateBean.setStream_name(JsonUtil.parseJsonBykey(cStreamobject,
								"stream_name"));
						rateList.add(rateBean);
					}
				} catch (Exception e) {
				}
				bean.setChannel_stream(rateList);
				
				// The ad object is handed to ADJsonUtil.getAdBean. If ad is absent or that call
				// throws, adbean is left unset and the record is still added.
				try {
					bean.setAdbean(ADJsonUtil.getAdBean(object.getJSONObject("ad")));
				} catch (Exception e) {
				}
				bean.setCopywriting_credit(JsonUtil.parseJsonBykey(object, "copywriting_credit"));
				// getShareMap receives the whole record rather than a nested object. These last
				// two calls have no per-field try, so any exception from them empties the whole
				// result.
				bean.setShareMap(JsonUtil.getShareMap(object));
				channelList.add(bean);
			}
		} catch (Exception e) {
			channelList.clear();
		}
		return channelList;
	}
	
	/**
	 * Parses exactly as getChannelData(String) does, and also gives each bean the index as a
	 * decimal string in listfid, so index 3 gives "3". The 4:3 aspect fallback, the optional
	 * image, schedule, stream and ad blocks and the all-or-nothing result are unchanged.
	 */
	public static List<LiveChannelBean> getChannelData(String value,int index) {
		List<LiveChannelBean> channelList = new ArrayList<LiveChannelBean>();
		try {
			JSONArray jsonArray = new JSONArray(value);
			int len = jsonArray.length();
			JSONObject object;
			LiveChannelBean bean;
			for (int i = 0; i < len; i++) {
				object = jsonArray.getJSONObject(i);
				bean = new LiveChannelBean();
				bean.setId(JsonUtil.parseJsonBykey(object, "id"));
				bean.setListfid(index+"");
				bean.setName(JsonUtil.parseJsonBykey(object, "name"));
				bean.setAudio_only(JsonUtil.parseJsonBykey(object,
						"audio_only"));
				bean.setSave_time(JsonUtil.parseJsonBykey(object,
						"save_time"));
				bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
				bean.setContent_url(JsonUtil.parseJsonBykey(object,
						"content_url"));
				bean.setShare_url(JsonUtil.parseJsonBykey(object,
						"share_url"));
				bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
				bean.setChannel_id(JsonUtil.parseJsonBykey(object,
						"channel_id"));
				bean.setChannel_name(JsonUtil.parseJsonBykey(object,
						"channel_name"));
				// Same 4:3 fallback as the single-argument overload, ending at 4:3 for any
				// missing, malformed or non-positive aspect.
				int ratioWidth = 4;
				int ratioHeight = 3;
				try {
					String aspect = JsonUtil.parseJsonBykey(object,
							"aspect");
					String[] ratio = aspect.split(":");
					ratioWidth = Integer.parseInt(ratio[0]);
					ratioHeight = Integer.parseInt(ratio[1]);
					if (ratioWidth <= 0 || ratioHeight <= 0) {
						ratioWidth = 4;
						ratioHeight = 3;
					}
				} catch (Exception e) {
					ratioWidth = 4;
				}
				bean.setRatioWidth(ratioWidth);
				bean.setRatioHeight(ratioHeight);
				try {
					JSONObject snapObj = object.getJSONObject("snap");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(snapObj, "host"))
							.append(JsonUtil.parseJsonBykey(snapObj, "dir"))
							.append(JsonUtil.parseJsonBykey(snapObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(snapObj, "filename"));
					bean.setSnap(sb.toString());
				} catch (Exception e) {
				}
				try {
					JSONObject logoObj = object.getJSONObject("logo")
							.getJSONObject("rectangle");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(logoObj, "host"))
							.append(JsonUtil.parseJsonBykey(logoObj, "dir"))
							.append(JsonUtil.parseJsonBykey(logoObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(logoObj, "filename"));
					bean.setLogo(sb.toString());

					JSONObject logosquareObj = object.getJSONObject("logo")
							.getJSONObject("square");
					StringBuilder sbsquare = new StringBuilder();
					sbsquare.append(JsonUtil.parseJsonBykey(logosquareObj, "host"))
							.append(JsonUtil.parseJsonBykey(logosquareObj, "dir"))
							.append(JsonUtil.parseJsonBykey(logosquareObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(logosquareObj, "filename"));
					bean.setLogo_square(sbsquare.toString());
				} catch (Exception e) {
				}
				try {
					JSONObject curObj = object.getJSONObject("cur_program");
					bean.setCur_program_time(JsonUtil.parseJsonBykey(curObj,
							"start_time"));
					bean.setCur_program_name(JsonUtil.parseJsonBykey(curObj,
							"program"));
				} catch (Exception e) {
				}
				try {
					JSONObject nextObj = object.getJSONObject("next_program");
					bean.setNext_program_time(JsonUtil.parseJsonBykey(nextObj,
							"start_time"));
					bean.setNext_program_name(JsonUtil.parseJsonBykey(nextObj,
							"program"));
				} catch (Exception e) {
				}
				// Always set, possibly empty or partial, as in the other overload.
				ArrayList<VideoRateBean> rateList = new ArrayList<VideoRateBean>();
				VideoRateBean rateBean;
				try {
					JSONArray cStreamarray = new JSONArray(
							JsonUtil.parseJsonBykey(object, "channel_stream"));
					int length = cStreamarray.length();
					for (int j = 0; j < length; j++) {
						JSONObject cStreamobject = cStreamarray.getJSONObject(j);
						rateBean = new VideoRateBean();
						rateBean.setM3u8(JsonUtil.parseJsonBykey(cStreamobject, "m3u8"));
						rateBean.setName(JsonUtil.parseJsonBykey(cStreamobject, "name"));
						rateBean.setStream_name(JsonUtil.parseJsonBykey(cStreamobject,
								"stream_name"));
						rateList.add(rateBean);
					}
				} catch (Exception e) {
				}
				bean.setChannel_stream(rateList);
				
				try {
					bean.setAdbean(ADJsonUtil.getAdBean(object.getJSONObject("ad")));
				} catch (Exception e) {
				}
				bean.setCopywriting_credit(JsonUtil.parseJsonBykey(object, "copywriting_credit"));
				bean.setShareMap(JsonUtil.getShareMap(object));
				channelList.add(bean);
			}
		} catch (Exception e) {
			channelList.clear();
		}
		return channelList;
	}

	/**
	 * Parses an object whose messages array holds interactive messages into LiveMessageBean
	 * objects. Text fields are copied directly. The avatar, tag icon, images, first audio and
	 * first video are each optional and built in their own try block. Any other exception, such as
	 * text that is not an object or a missing messages array, empties the list.
	 */
	public static List<LiveMessageBean> parseInteractiveMessageData(String value) {
		List<LiveMessageBean> list = new ArrayList<LiveMessageBean>();
		try {
			// Unlike the other parsers, the input here must be a JSON object; the records come
			// from its messages array.
			JSONObject jsonObj = new JSONObject(value);
			JSONArray array = jsonObj.getJSONArray("messages");
			int len = array.length();
			JSONObject object;
			LiveMessageBean bean;
			for (int i = 0; i < len; i++) {
				object = array.getJSONObject(i);
				bean = new LiveMessageBean();

		        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
		        bean.setSession_id(JsonUtil.parseJsonBykey(object,
						"session_id"));
		        bean.setSend_uid(JsonUtil.parseJsonBykey(object,
						"send_uid"));
		        bean.setSend_uname(JsonUtil.parseJsonBykey(object,
						"send_uname"));
		        bean.setSend_time(JsonUtil.parseJsonBykey(object,
						"send_time"));
		        bean.setMessage(JsonUtil.parseJsonBykey(object,"message"));
		        bean.setLongitude(JsonUtil.parseJsonBykey(object,
		        		"longtitude"));
		        bean.setLatitude(JsonUtil.parseJsonBykey(object,"latitude"));
		        bean.setLocation(JsonUtil.parseJsonBykey(object,"location"));
				// The avatar address is joined from the four parts of send_uavatar; without that
				// object send_uavatar stays unset.
				try {
					JSONObject uavatarobj = object
							.getJSONObject("send_uavatar");
					StringBuilder builder = new StringBuilder();
					builder.append(
							JsonUtil.parseJsonBykey(uavatarobj,"host"))
							.append(JsonUtil.parseJsonBykey(uavatarobj,"dir"))
							.append(JsonUtil.parseJsonBykey(uavatarobj,"filepath"))
							.append(JsonUtil.parseJsonBykey(uavatarobj,"filename"));
					bean.setSend_uavatar(builder.toString());
				} catch (Exception e) {
				}
				// The tag icon comes from tag_info.indexpic, and missing either level leaves
				// tag_url unset.
				try {
					JSONObject tagObj = object.getJSONObject("tag_info");
					JSONObject tagIconObj = tagObj.getJSONObject("indexpic");
					
					StringBuilder builder = new StringBuilder();
					builder.append(JsonUtil.parseJsonBykey(tagIconObj, "host"))
					.append(JsonUtil.parseJsonBykey(tagIconObj, "dir"))
					.append(JsonUtil.parseJsonBykey(tagIconObj, "filepath"))
					.append(JsonUtil.parseJsonBykey(tagIconObj, "filename"));
					bean.setTag_url(builder.toString());
				} catch (Exception e) {
				}
				// 将json串里面的imgs信息写进去
				try {
					// Every element of imgs becomes one address, in order. If any element fails,
					// imgs stays unset, because setImgs comes after the loop.
					JSONArray imgarray = object
							.getJSONArray("imgs");
					ArrayList<String> imglist = new ArrayList<String>();
					int length = imgarray.length();
					for (int j = 0; j < length; j++) {
						JSONObject imgeobject = imgarray.getJSONObject(j);
						StringBuilder builder = new StringBuilder();

						builder.append(
								JsonUtil.parseJsonBykey(imgeobject, "host"))
								.append(JsonUtil.parseJsonBykey(imgeobject,
										"dir"))
								.append(JsonUtil.parseJsonBykey(imgeobject,
										"filepath"))
								.append(JsonUtil.parseJsonBykey(imgeobject,
										"filename"));
						imglist.add(builder.toString());
					}
					bean.setImgs(imglist);
				} catch (Exception e) {
				}
				// 将json串里面的音频信息写进去
				try {
					// Only the first element of audios is used. With it, both its address and
					// audio_duration are set; with an empty or missing array, neither is.
					JSONObject audiosobj = object
							.getJSONArray("audios").getJSONObject(0);
					StringBuilder builder = new StringBuilder();

					builder.append(
							JsonUtil.parseJsonBykey(audiosobj, "host")).append(
									JsonUtil.parseJsonBykey(audiosobj, "dir")).append(
											JsonUtil.parseJsonBykey(audiosobj,
							"filepath")).append(JsonUtil.parseJsonBykey(audiosobj,
									"filename"));
					bean.setAudio_url(builder.toString());
                    bean.setAudio_duration(JsonUtil.parseJsonBykey(
                            audiosobj, "audio_duration"));
				} catch (Exception e) {
				}
				// 将json串里面的视频信息写进去
				try {
					// Only the first video is read. The inner try lets video_url survive when the
					// video has no img, leaving only video_pic_url unset.
					JSONObject videoobj = object
							.getJSONArray("videos").getJSONObject(0);
					bean.setVideo_url(JsonUtil.parseJsonBykey(
							videoobj, "video_mp4"));
					try {
						JSONObject videoImgObj = videoobj
								.getJSONObject("img");
						StringBuilder builder = new StringBuilder();
						builder.append(
								JsonUtil.parseJsonBykey(videoImgObj, "host"))
								.append(JsonUtil.parseJsonBykey(videoImgObj,
										"dir"))
								.append(JsonUtil
										.parseJsonBykey(videoImgObj, "filepath"))
								.append(JsonUtil.parseJsonBykey(videoImgObj,
										"filename"));
						bean.setVideo_pic_url(builder.toString());
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
				list.add(bean);
			}
		} catch (Exception e) {
			// Same all-or-nothing rule as the channel parsers: an escaped exception discards every
			// message already built.
			list.clear();
		}
		return list;
	}
	
	/**
	 * 互动消息 解析
	 */
	public static List<LiveMessageBean> parseInteractiveMessageData_New(String value){
		// Extends parseInteractiveMessageData with praise state, reply text and reply media.
		// Unlike that method, it catches only JSONException: the stack trace is printed and the
		// messages parsed before the failure are returned instead of an empty list.
		List<LiveMessageBean> list = new ArrayList<LiveMessageBean>();
		try {
			JSONObject object = new JSONObject(value);
			JSONArray array = object.getJSONArray("messages");
			for (int i = 0; i < array.length(); i++) {
				LiveMessageBean bean = new LiveMessageBean(); 
				JSONObject jsonObject = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
				bean.setSession_id(JsonUtil.parseJsonBykey(jsonObject,
						"session_id"));
				bean.setSend_uid(JsonUtil.parseJsonBykey(jsonObject,
						"send_uid"));
				bean.setSend_uname(JsonUtil.parseJsonBykey(jsonObject,
						"send_uname"));
				bean.setSend_time(JsonUtil.parseJsonBykey(jsonObject,
						"send_time"));
				bean.setMessage(JsonUtil.parseJsonBykey(jsonObject,
						"message"));
				bean.setLongitude(JsonUtil.parseJsonBykey(jsonObject,
						"longtitude"));
				bean.setLatitude(JsonUtil.parseJsonBykey(jsonObject,
						"latitude"));
				bean.setLocation(JsonUtil.parseJsonBykey(jsonObject,
						"location"));
				// isPraise, praise_num and is_my are stored as the raw strings returned by
				// parseJsonBykey; no conversion to number or boolean happens here.
				bean.setIsPraise(JsonUtil.parseJsonBykey(jsonObject,
						"isPraise"));
				bean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject,
						"praise_num"));
				bean.setReply_uid(JsonUtil.parseJsonBykey(jsonObject,
						"reply_uid"));
				bean.setReply_uname(JsonUtil.parseJsonBykey(jsonObject,
						"reply_uname"));
				bean.setReply_message(JsonUtil.parseJsonBykey(jsonObject,
						"reply_message"));
				bean.setReply_time(JsonUtil.parseJsonBykey(jsonObject,
						"reply_time"));
				bean.setIs_my(JsonUtil.parseJsonBykey(jsonObject, "is_my"));
				
				try {
					JSONObject uavatarobj = jsonObject.getJSONObject("send_uavatar");
					StringBuilder builder = new StringBuilder();
					builder.append(JsonUtil.parseJsonBykey(uavatarobj, "host"))
					.append(JsonUtil.parseJsonBykey(uavatarobj, "dir"))
					.append(JsonUtil.parseJsonBykey(uavatarobj, "filepath"))
					.append(JsonUtil.parseJsonBykey(uavatarobj, "filename"));
					bean.setSend_uavatar(builder.toString());
				} catch (Exception e) {
				}
				try {
					JSONObject tagObj = jsonObject.getJSONObject("tag_info");
					JSONObject tagIconObj = tagObj.getJSONObject("indexpic");
					
					StringBuilder builder = new StringBuilder();
					builder.append(JsonUtil.parseJsonBykey(tagIconObj, "host"))
					.append(JsonUtil.parseJsonBykey(tagIconObj, "dir"))
					.append(JsonUtil.parseJsonBykey(tagIconObj, "filepath"))
					.append(JsonUtil.parseJsonBykey(tagIconObj, "filename"));
					bean.setTag_url(builder.toString());
				} catch (Exception e) {
				}
				
				try {
					JSONArray imgarray = jsonObject
							.getJSONArray("imgs");
					ArrayList<String> imglist = new ArrayList<String>();
					for (int j = 0; j < imgarray.length(); j++) {
						JSONObject imgeobject = imgarray.getJSONObject(j);
						StringBuilder builder = new StringBuilder();
						builder.append(JsonUtil.parseJsonBykey(imgeobject, "host"))
						.append(JsonUtil.parseJsonBykey(imgeobject, "dir"))
						.append(JsonUtil.parseJsonBykey(imgeobject, "filepath"))
						.append(JsonUtil.parseJsonBykey(imgeobject, "filename"));
						imglist.add(builder.toString());
					}
					bean.setImgs(imglist);
				} catch (Exception e) {
				}
				
				// video_url is set before img is read, so a video with no img keeps its address
				// and only video_pic_url is left unset. The result matches the nested try in the
				// older parser.
				try {
					JSONObject videoobj = jsonObject.getJSONArray("videos").getJSONObject(0);
					StringBuilder builder = new StringBuilder();
					bean.setVideo_url(JsonUtil.parseJsonBykey(videoobj, "video_mp4"));
					JSONObject videoImgObj = videoobj.getJSONObject("img");
					builder.append(JsonUtil.parseJsonBykey( videoImgObj, "host"))
					.append(JsonUtil.parseJsonBykey(videoImgObj, "dir"))
					.append(JsonUtil.parseJsonBykey(videoImgObj,"filepath"))
					.append(JsonUtil.parseJsonBykey(videoImgObj,"filename"));
					bean.setVideo_pic_url(builder.toString());
				} catch (Exception e) {
				}
				
				// Audio is read after video here. Each block is independent, so the order changes
				// no result.
				try {
					JSONObject audiosobj = jsonObject.getJSONArray("audios")
							.getJSONObject(0);
					StringBuilder builder = new StringBuilder();
					builder.append(JsonUtil.parseJsonBykey(audiosobj, "host"))
					.append(JsonUtil.parseJsonBykey(audiosobj, "dir"))
					.append(JsonUtil.parseJsonBykey(audiosobj, "filepath"))
					.append(JsonUtil.parseJsonBykey(audiosobj, "filename"));
					bean.setAudio_url(builder.toString());
					bean.setAudio_duration(JsonUtil.parseJsonBykey(audiosobj,"audio_duration"));
				} catch (Exception e) {
				}
				
				// Every reply_imgs element is built, but only the first address is stored. An
				// empty array makes get(0) throw, and the catch absorbs it, leaving reply_imgs
				// unset.
				try {
					JSONArray imgarray = jsonObject.getJSONArray("reply_imgs");
					ArrayList<String> imglist = new ArrayList<String>();
					for (int j = 0; j < imgarray.length(); j++) {
						JSONObject imgeobject = imgarray.getJSONObject(j);
						StringBuilder builder = new StringBuilder();
						builder.append(JsonUtil.parseJsonBykey(imgeobject, "host"))
						.append(JsonUtil.parseJsonBykey(imgeobject, "dir"))
						.append(JsonUtil.parseJsonBykey(imgeobject, "filepath"))
						.append(JsonUtil.parseJsonBykey(imgeobject, "filename"));
						imglist.add(builder.toString());
					}
					bean.setReply_imgs(imglist.get(0));
				} catch (Exception e) {
				}
				
				
				// Only the first reply audio is kept, as a single address string, and no duration
				// is read for it.
				try {
					JSONObject audiosobj = jsonObject.getJSONArray("reply_audios").getJSONObject(0);
					StringBuilder builder = new StringBuilder();
					builder.append(JsonUtil.parseJsonBykey(audiosobj, "host"))
					.append(JsonUtil.parseJsonBykey(audiosobj, "dir"))
					.append(JsonUtil.parseJsonBykey(audiosobj, "filepath"))
					.append(JsonUtil.parseJsonBykey(audiosobj, "filename"));
					bean.setReply_audios(builder.toString());
				} catch (Exception e) {
				}
				
				// 将json串里面的视频信息写进去
				try {
					// The reply video's video_mp4 goes to reply_videos and its img parts to
					// reply_video_img_url. A missing img keeps the video address and skips only
					// the picture.
					JSONObject videoobj = jsonObject.getJSONArray("reply_videos").getJSONObject(0);
					StringBuilder builder = new StringBuilder();
					bean.setReply_videos(JsonUtil.parseJsonBykey(videoobj, "video_mp4"));
					JSONObject videoImgObj = videoobj.getJSONObject("img");
					builder.append(JsonUtil.parseJsonBykey(videoImgObj, "host"))
					.append(JsonUtil.parseJsonBykey(videoImgObj, "dir"))
					.append(JsonUtil.parseJsonBykey(videoImgObj, "filepath"))
					.append(JsonUtil.parseJsonBykey(videoImgObj, "filename"));
					bean.setReply_video_img_url(builder.toString());
				} catch (Exception e) {
				}
				// Each message is added even when every optional block failed, so a bean may carry
				// only its text fields.
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
