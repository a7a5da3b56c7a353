/*
 * Turns JSON text from the hotline service into bean objects for columns, questions, post details,
 * comments, replies, videos, modules, grids and message counts. Each public parser reads one
 * string with org.json and copies named keys into a new bean through JsonUtil.parseJsonBykey.
 * Parsers nest: getHotLineDetailList and getCommentList hand array text on to getVideoList,
 * getCommentList also calls getReplyList, and most image objects go through parseImages. setImages
 * supplies a blank ImageData when an image object is absent or unreadable. No state is kept
 * between calls, so every method builds fresh lists and beans. The parsing entry points catch
 * their own failures, giving callers an empty or partly filled result, except
 * getHotLineQuestionBean, which yields null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.HotLineColumnBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineMSGBean;
import com.zenbefen.android.factory.bean.HotLineQuestionBean;
import com.zenbefen.android.factory.bean.HotLineReplyBean;
import com.zenbefen.android.factory.bean.HotLineTuWenBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls need no instance and have no required order.
 */
public class HotLineJsonParse {

	//得到问政列表的栏目
	public static ArrayList<HotLineColumnBean> getType(String data) {
		// Expects data to be a JSON array of objects, with each element's "id" and "name" becoming
		// a column's id and title. Text that is not an array gives an empty list. A non-object
		// element stops the loop, and the columns parsed before it are returned.
		ArrayList<HotLineColumnBean> list = new ArrayList<>();// 实体model
		HotLineColumnBean bean;
		JSONArray array = null;// 获取所有JsonArray
		JSONObject pcObj; // 一个子的 JsonObject
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineColumnBean();
				pcObj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(pcObj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(pcObj, "name"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//得到详情页面的评论列表
	public static ArrayList<HotLineDetailsCommentBean> getPostComment(String data) {
		// Builds one comment bean per array element, mapping user_id and user_name to userid and
		// username. Every added bean gets an avatar: the parsed image, or the blank one when the
		// value is empty or cannot be read as an object.
		ArrayList<HotLineDetailsCommentBean> pcList = new ArrayList<>();// 实体model
		HotLineDetailsCommentBean bean;
		JSONArray array = null;// 获取所有JsonArray
		JSONObject pcObj; // 一个子的 JsonObject
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineDetailsCommentBean();
				pcObj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(pcObj, "id"));
				bean.setPost_id(JsonUtil.parseJsonBykey(pcObj, "post_id"));
				bean.setContent(JsonUtil.parseJsonBykey(pcObj, "content"));
				bean.setUserid(JsonUtil.parseJsonBykey(pcObj, "user_id"));
				bean.setUsername(JsonUtil.parseJsonBykey(pcObj, "user_name"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(pcObj, "create_time"));
				bean.setReply_uid(JsonUtil.parseJsonBykey(pcObj, "reply_uid"));
				bean.setReply_uname(JsonUtil.parseJsonBykey(pcObj, "reply_uname"));
				try {
					// The avatar value is read as text only to test it for emptiness. The object
					// itself is then fetched with getJSONObject, which throws when the value is
					// not a JSON object, and the inner catch turns that into the blank image.
					if(!Util.isEmpty(JsonUtil.parseJsonBykey(pcObj, "avatar"))){
						JSONObject avatarObj = pcObj.getJSONObject("avatar");
						bean.setAvatar(parseImages(avatarObj));
					}else{
						bean.setAvatar(setImages());
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setAvatar(setImages());
				}
				pcList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pcList;
	}
	//得到问政列表
	public static ArrayList<HotLineQuestionBean> getHotLineQuestionBeanList(String data){
		// Each array element is turned back into text and reparsed by getHotLineQuestionBean, so
		// the single-object and list paths share one mapping.
		ArrayList<HotLineQuestionBean> hotLineQuestionBeanList = new ArrayList<HotLineQuestionBean>();
		
		JSONArray jsonArray = null;
		JSONObject jsonObj = null;
		try{
			jsonArray = new JSONArray(data);
			for(int i = 0; i < jsonArray.length(); i++){
				jsonObj = jsonArray.getJSONObject(i);
				hotLineQuestionBeanList.add(getHotLineQuestionBean(jsonObj.toString()));
			}
		} catch(Exception e){
			// Unlike the other list parsers, a failure here discards every item already parsed and
			// returns an empty list.
			hotLineQuestionBeanList = new ArrayList<HotLineQuestionBean>();
		}
		
		return hotLineQuestionBeanList;
	}

	/**
	 * Maps one question object to a bean. The avatar has its own try, so a bad avatar only gives
	 * the blank placeholder, and parsing goes on to create_time and reply_num.
	 */
	public static HotLineQuestionBean getHotLineQuestionBean(String data){
		HotLineQuestionBean bean = new HotLineQuestionBean();
		JSONObject obj = null;
		try {
			obj = new JSONObject(data);
			bean.setId(JsonUtil.parseJsonBykey(obj,"id"));
			bean.setSite_id(JsonUtil.parseJsonBykey(obj,"site_id"));
			bean.setFid(JsonUtil.parseJsonBykey(obj,"fid"));
			bean.setType(JsonUtil.parseJsonBykey(obj,"type"));
			bean.setSource(JsonUtil.parseJsonBykey(obj,"source"));
			bean.setPost_id(JsonUtil.parseJsonBykey(obj,"post_id"));
			bean.setForum_id(JsonUtil.parseJsonBykey(obj,"forum_id"));
			bean.setUser_id(JsonUtil.parseJsonBykey(obj,"user_id"));
			bean.setUser_name(JsonUtil.parseJsonBykey(obj,"user_name"));
			bean.setForum_title(JsonUtil.parseJsonBykey(obj,"forum_title"));
			bean.setContent(JsonUtil.parseJsonBykey(obj,"content"));
			bean.setIs_satisfied(JsonUtil.parseJsonBykey(obj,"is_satisfied"));
			try {
				if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
					JSONObject avatarObj = obj.getJSONObject("avatar");
					bean.setAvatar(parseImages(avatarObj));
				} else {
					bean.setAvatar(setImages());
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean.setAvatar(setImages());
			}
			bean.setCreate_time(JsonUtil.parseJsonBykey(obj,"create_time"));
			bean.setReply_num(JsonUtil.parseJsonBykey(obj,"reply_num"));
		} catch (Exception e) {
			// Any exception outside the avatar block replaces the partly filled bean with null, so
			// no half-mapped question is returned.
			bean = null;
		}
		
		return bean;
	}
	
	//进入详情得到内容页列表
	public static HotLineDetailsBean getHotLineDetailList(String data){
		// Fills one detail bean from a single JSON object. The bean is created before parsing and
		// the outer catch only logs, so a failure part-way returns the bean with the fields set up
		// to that point, never null.
		HotLineDetailsBean bean = new HotLineDetailsBean();
		JSONObject obj = null;
		try {
			obj = new JSONObject(data);
			bean.setId(JsonUtil.parseJsonBykey(obj,"id"));
			bean.setPost_fid(JsonUtil.parseJsonBykey(obj,"post_fid"));
			bean.setForum_id(JsonUtil.parseJsonBykey(obj,"forum_id"));
			bean.setType_id(JsonUtil.parseJsonBykey(obj,"type_id"));
			bean.setType_name(JsonUtil.parseJsonBykey(obj,"type_name"));
			bean.setForum_title(JsonUtil.parseJsonBykey(obj,"forum_title"));
			bean.setTitle(JsonUtil.parseJsonBykey(obj,"title"));
			bean.setBrief(JsonUtil.parseJsonBykey(obj,"brief"));
			bean.setCreate_time(JsonUtil.parseJsonBykey(obj,"create_time"));
			bean.setComment_num(JsonUtil.parseJsonBykey(obj,"comment_num"));
			bean.setPraise_num(JsonUtil.parseJsonBykey(obj,"praise_num"));
			bean.setAddress(JsonUtil.parseJsonBykey(obj,"address"));
			bean.setContent(JsonUtil.parseJsonBykey(obj,"content"));
			bean.setShare(JsonUtil.parseJsonBykey(obj,"share"));
			bean.setContent_url(JsonUtil.parseJsonBykey(obj,"content_url"));
			bean.setPicsnum(JsonUtil.parseJsonBykey(obj,"pics_num"));
			bean.setIs_have_title(JsonUtil.parseJsonBykey(obj,"is_have_title"));
			bean.setOuser_id(JsonUtil.parseJsonBykey(obj,"ouser_id"));
            bean.setStatus(JsonUtil.parseJsonBykey(obj,"status"));
            bean.setIs_have_indexpic(JsonUtil.parseJsonBykey(obj,"is_have_indexpic"));
            bean.setIs_have_video(JsonUtil.parseJsonBykey(obj,"is_have_video"));

            bean.setIs_hot(JsonUtil.parseJsonBykey(obj,"is_hot"));
            bean.setIs_top(JsonUtil.parseJsonBykey(obj,"is_top"));
            bean.setIs_essence(JsonUtil.parseJsonBykey(obj,"is_essence"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj,"click_num"));
            bean.setPost_num(JsonUtil.parseJsonBykey(obj,"post_num"));

            // The contains test looks at the whole raw text, so it also passes when "videos"
            // appears only inside some string value. The key lookup below is what decides whether
            // a list is built.
            if (data.contains("videos")) {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "videos"))) {
                    // The value is passed on as text. getVideoList parses it as an array and
                    // returns an empty list if it is not one.
                    bean.setVideoList(getVideoList(JsonUtil.parseJsonBykey(obj,"videos")));
                }
            }
            try {
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "praise_user_info"))){
					JSONArray picArr = obj.getJSONArray("praise_user_info");
					ArrayList<ImageData> picList = new ArrayList<ImageData>();
					ArrayList<String> focusUseridList = new ArrayList<String>();
					ArrayList<String> focusUsernameList = new ArrayList<String>();
					// The three lists are filled in step, so index j refers to the same user in
					// each. A user whose avatar cannot be read gets the blank image, which keeps
					// the picture list the same length as the id and name lists.
					for(int j=0; j<picArr.length(); j++){
						JSONObject pObj = picArr.getJSONObject(j);
						String fousUserid = JsonUtil.parseJsonBykey(pObj, "user_id");
						String fousname = JsonUtil.parseJsonBykey(pObj, "user_name");
						try {
							JSONObject avatarObj = pObj.getJSONObject("avatar");
							picList.add(parseImages(avatarObj));
						} catch (Exception e) {
							picList.add(setImages());
						}
						
						focusUseridList.add(fousUserid);
						focusUsernameList.add(fousname);
					}
					// The lists are stored only after the whole array is read. A non-object
					// element throws to the catch below, and none of the three lists is set.
					bean.setFocusPics(picList);
					bean.setFocusUserid(focusUseridList);
					bean.setFocusname(focusUsernameList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            // indexpic has its own try, so a missing or non-object value only gives a blank
            // placeholder, and the later pics, user_info and official_info steps still run.
            try {
	            JSONObject indexObj = obj.getJSONObject("indexpic");
	            if(indexObj != null){
	    			ImageData indexImg = parseImages(indexObj);
	            	bean.setIndexpic(indexImg);
	    		}else{
	            	bean.setIndexpic(setImages());
	    		}
			} catch (Exception e) {
				e.printStackTrace();
				bean.setIndexpic(setImages());
			}
            
            try {
            	// pics is read only when its text is non-empty. A non-array value or a failing
            	// element ends this block without setting a picture list, and the later steps are
            	// not affected.
            	if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))){
        			JSONArray picArr = obj.getJSONArray("pics");//图片组
        	    	
        			ArrayList<ImageData> picList = new ArrayList<ImageData>();
        			
        	    	for(int j=0; j<picArr.length(); j++){
        	    		JSONObject picObj = picArr.getJSONObject(j);
        	    		if(picObj != null){
        	    				ImageData imageData=new ImageData();
        	    				// The URL is host, dir, filepath and filename joined with no
        	    				// separator, so each part must carry its own slashes: host "h/",
        	    				// dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
        	    				// Width and height go through ConvertUtils.toInt with 0 as the
        	    				// second argument.
        	    				imageData.url=JsonUtil.parseJsonBykey(picObj, "host")+JsonUtil.parseJsonBykey(picObj, "dir")+JsonUtil.parseJsonBykey(picObj, "filepath")+JsonUtil.parseJsonBykey(picObj, "filename");
        	    				imageData.width=ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth"),0);
        	    				imageData.height=ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight"),0);
        	    				picList.add(imageData);
        	    		}
        	    	}
        	    	// The picture list is stored only after every element has been read, so a bad
        	    	// element leaves no list at all rather than a short one.
        	    	bean.setPicList(picList);
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This block is outside any inner try. If user_info is non-empty but not an object,
			// the exception reaches the outer catch and official_info is never read.
			if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "user_info"))){
				JSONObject member_infoObj = obj.getJSONObject("user_info");
				
				try {
					if(!Util.isEmpty(JsonUtil.parseJsonBykey(member_infoObj, "avatar"))){
						JSONObject avatarObj = member_infoObj.getJSONObject("avatar");
						bean.setAvatar(parseImages(avatarObj));
					}else{
						bean.setAvatar(setImages());
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setAvatar(setImages());
				}
				
				bean.setUser_id(JsonUtil.parseJsonBykey(member_infoObj, "user_id"));
				bean.setUsername(JsonUtil.parseJsonBykey(member_infoObj, "user_name"));
			}
			// Official reply data comes from a separate object and goes into the bean's official_
			// fields, so it does not overwrite the poster's avatar, user id and name set above.
			if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "official_info"))){
				JSONObject official_info = obj.getJSONObject("official_info");

				try {
					if(!Util.isEmpty(JsonUtil.parseJsonBykey(official_info, "avatar"))){
						JSONObject avatarObj = official_info.getJSONObject("avatar");
						bean.setOfficial_avatar(parseImages(avatarObj));
					}else{
						bean.setOfficial_avatar(setImages());
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setOfficial_avatar(setImages());
				}
				
				bean.setOfficial_id(JsonUtil.parseJsonBykey(official_info, "id"));
				bean.setOfficial_name(JsonUtil.parseJsonBykey(official_info, "user_name"));
				bean.setOfficial_content(JsonUtil.parseJsonBykey(official_info, "content"));
				bean.setOfficial_create_time(JsonUtil.parseJsonBykey(official_info, "create_time"));
				bean.setOfficial_is_satisfied(JsonUtil.parseJsonBykey(official_info, "is_satisfied"));
				bean.setOfficial_post_id(JsonUtil.parseJsonBykey(official_info, "post_id"));
				bean.setOfficial_reply_num(JsonUtil.parseJsonBykey(official_info, "reply_num"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bean;
	}
	
	//进入内容页后得到图文评论列表
	public static ArrayList<HotLineDetailsCommentBean> getCommentList(String data){
		// Parses an array of posts shown as comments on a detail page. Each element may carry
		// replies, videos, pictures and user_info, handled in that order. A failure in an
		// unguarded step ends the loop, and the comments parsed before it are returned.
		ArrayList<HotLineDetailsCommentBean> commentList = new ArrayList<HotLineDetailsCommentBean>();
		JSONArray array= null;
		JSONObject commnentObj = null;
		HotLineDetailsCommentBean commentBean;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				commentBean = new HotLineDetailsCommentBean();
				commnentObj =array.getJSONObject(i);
				commentBean.setId(JsonUtil.parseJsonBykey(commnentObj,"id"));
				commentBean.setOuser_id(JsonUtil.parseJsonBykey(commnentObj,"ouser_id"));
				commentBean.setTitle(JsonUtil.parseJsonBykey(commnentObj,"title"));
				commentBean.setContent(JsonUtil.parseJsonBykey(commnentObj,"content"));
				commentBean.setCreate_time(JsonUtil.parseJsonBykey(commnentObj,"create_time"));
				commentBean.setPost_fid(JsonUtil.parseJsonBykey(commnentObj,"post_fid"));
				commentBean.setForum_id(JsonUtil.parseJsonBykey(commnentObj,"forum_id"));
				commentBean.setForum_title(JsonUtil.parseJsonBykey(commnentObj,"forum_title"));
				commentBean.setPraise_num(JsonUtil.parseJsonBykey(commnentObj,"praise_num"));
				commentBean.setComment_num(JsonUtil.parseJsonBykey(commnentObj,"comment_num"));
				commentBean.setStatus(JsonUtil.parseJsonBykey(commnentObj, "status"));
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(commnentObj, "comment_content"))){
					// comment_content is passed as text to getReplyList, which needs JSON array
					// text. Anything else yields an empty reply list.
					commentBean.setReplyList(getReplyList(JsonUtil.parseJsonBykey(commnentObj, "comment_content")));
				}

                // data here is the whole array text. Once any comment contains "videos", the key
                // check runs for every element, and elements without a non-empty value get no
                // video list.
                if (data.contains("videos")) {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(commnentObj, "videos"))) {
                        commentBean.setVideoList(getVideoList(JsonUtil.parseJsonBykey(commnentObj,"videos")));
                    }
                }

				try {
					if(!Util.isEmpty(JsonUtil.parseJsonBykey(commnentObj, "pics"))){
						// Same picture rules as in getHotLineDetailList: the list is stored only
						// after all elements are read, and a bad element leaves this comment
						// without one.
						JSONArray picArr = commnentObj.getJSONArray("pics");
						ArrayList<ImageData> picList = new ArrayList<ImageData>();
						for (int j = 0; j < picArr.length(); j++) {
							JSONObject picObj = picArr.getJSONObject(j);
							if(picObj != null){
								ImageData imageData=new ImageData();
								imageData.url=JsonUtil.parseJsonBykey(picObj, "host")+JsonUtil.parseJsonBykey(picObj, "dir")+JsonUtil.parseJsonBykey(picObj, "filepath")+JsonUtil.parseJsonBykey(picObj, "filename");
								imageData.width=ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth"),0);
								imageData.height=ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight"),0);
								picList.add(imageData);
							}
						}
						commentBean.setPicList(picList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// As in the detail parser, a user_info value that is not an object throws past
				// this point to the outer catch. That drops this comment and all later ones.
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(commnentObj, "user_info"))){
					JSONObject member_infoObj = commnentObj.getJSONObject("user_info");
					
					try {
						if(!Util.isEmpty(JsonUtil.parseJsonBykey(member_infoObj, "avatar"))){
							JSONObject avatarObj = member_infoObj.getJSONObject("avatar");
							commentBean.setAvatar(parseImages(avatarObj));
						}else{
							commentBean.setAvatar(setImages());
						}
					} catch (Exception e) {
						e.printStackTrace();
						commentBean.setAvatar(setImages());
					}
					
					commentBean.setUserid(JsonUtil.parseJsonBykey(member_infoObj, "user_id"));
					commentBean.setUsername(JsonUtil.parseJsonBykey(member_infoObj, "user_name"));
				}
				commentList.add(commentBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return commentList;
	}

    //得到视频/音频列表
    public static ArrayList<HotLineVideoBean> getVideoList(String data){
        // Each element's m3u8 value is stored as the bean's source, and mtype, is_audio and time
        // are copied as text.
        ArrayList<HotLineVideoBean> videoList = new ArrayList<HotLineVideoBean>();

        JSONArray array = null;
        JSONObject videoObj = null;
        try{
            array = new JSONArray(data);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                HotLineVideoBean bean = new HotLineVideoBean();
                videoObj = array.getJSONObject(i);
                bean.setMtype(JsonUtil.parseJsonBykey(videoObj,"mtype"));
                bean.setSource(JsonUtil.parseJsonBykey(videoObj,"m3u8"));
                bean.setIs_audio(JsonUtil.parseJsonBykey(videoObj,"is_audio"));
                bean.setTime(JsonUtil.parseJsonBykey(videoObj,"time"));

                // A missing or unreadable img gives a blank cover image, so every added video bean
                // has one.
                try {
                    if(!Util.isEmpty(JsonUtil.parseJsonBykey(videoObj, "img"))){
                        JSONObject avatarObj = videoObj.getJSONObject("img");
                        bean.setVideoImg(parseImages(avatarObj));
                    }else{
                        bean.setVideoImg(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setVideoImg(setImages());
                }
                videoList.add(bean);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return videoList;
    }
	
	//得到回复列表
	public static ArrayList<HotLineReplyBean> getReplyList(String data){
		// Builds one reply bean per element, with the same avatar fallback as the comment parsers.
		// user_id and user_name go to userid and username.
		ArrayList<HotLineReplyBean> replyList = new ArrayList<HotLineReplyBean>();
		JSONObject replyObj = null;
		JSONArray array = null;
		HotLineReplyBean ReplyBean;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				ReplyBean = new HotLineReplyBean();
				replyObj = array.getJSONObject(i);
				ReplyBean.setId(JsonUtil.parseJsonBykey(replyObj,"id"));
				ReplyBean.setAddress(JsonUtil.parseJsonBykey(replyObj, "address"));
				ReplyBean.setContent(JsonUtil.parseJsonBykey(replyObj, "content"));
				ReplyBean.setUserid(JsonUtil.parseJsonBykey(replyObj, "user_id"));
				ReplyBean.setUsername(JsonUtil.parseJsonBykey(replyObj, "user_name"));
				ReplyBean.setReply_uid(JsonUtil.parseJsonBykey(replyObj,"reply_uid"));
				ReplyBean.setReply_uname(JsonUtil.parseJsonBykey(replyObj,"reply_uname"));
				
				try {
					if(!Util.isEmpty(JsonUtil.parseJsonBykey(replyObj, "avatar"))){
						JSONObject avatarObj = replyObj.getJSONObject("avatar");
						ReplyBean.setAvatar(parseImages(avatarObj));
					}else{
						ReplyBean.setAvatar(setImages());
					}
				} catch (Exception e) {

					e.printStackTrace();
					ReplyBean.setAvatar(setImages());
				}
				replyList.add(ReplyBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return replyList;
	}
	
	/**
	 * Reads an array of message entries into data beans. post_fid is stored as the forum id and
	 * user_id as the user-info user id, so callers find those values under those names.
	 */
	public static ArrayList<HotLineDataBean> getMSGDetailData(String data){
		ArrayList<HotLineDataBean> list = new ArrayList<HotLineDataBean>();
		HotLineDataBean bean;
		JSONObject obj;
		JSONArray array = null;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineDataBean();
				obj = array.getJSONObject(i);
				bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				bean.setPost_id(JsonUtil.parseJsonBykey(obj, "post_id"));
				bean.setForum_id(JsonUtil.parseJsonBykey(obj, "post_fid"));
				bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
				bean.setUser_info_user_id(JsonUtil.parseJsonBykey(obj, "user_id"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * The input is a single JSON object, not an array. The returned list holds at most one bean,
	 * and it is empty if the text does not parse as an object. Background, index picture and
	 * tuwenol each have their own try, so one bad sub-object does not stop the others or the final
	 * add.
	 */
	public static ArrayList<HotLineDepartmentBean> getModuleHeaderList(String data){
		ArrayList<HotLineDepartmentBean> list = new ArrayList<>();
		JSONObject array;
		HotLineDepartmentBean bean;
		try {
			array = new JSONObject(data);
			bean = new HotLineDepartmentBean();
			// isMyCare is the only camelCase key read here; the others are snake_case.
			bean.setIs_my_care(JsonUtil.parseJsonBykey(array,"isMyCare"));
			bean.setId(JsonUtil.parseJsonBykey(array, "id"));
			bean.setTitle(JsonUtil.parseJsonBykey(array, "title"));
			bean.setBrief(JsonUtil.parseJsonBykey(array, "brief"));
			bean.setFid(JsonUtil.parseJsonBykey(array, "fid"));
			bean.setAll_post_num(JsonUtil.parseJsonBykey(array, "all_post_num"));
			bean.setCares_num(JsonUtil.parseJsonBykey(array, "cares_num"));
			bean.setBrief(JsonUtil.parseJsonBykey(array, "brief"));
			bean.setCss_id(JsonUtil.parseJsonBykey(array, "css_id"));
			bean.setReply_num(JsonUtil.parseJsonBykey(array, "reply_num"));
			bean.setSatisfaction_rate(JsonUtil.parseJsonBykey(array, "satisfaction_rate"));
			try {
				JSONObject background = array.getJSONObject("background");
				if(background != null){
					bean.setModule_bg_url(parseImages(background));
				}else{
					bean.setModule_bg_url(setImages());
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean.setModule_bg_url(setImages());
			}
			
			try {
				// indexpic becomes the header picture, with the blank image when it is absent or
				// not an object.
				JSONObject app_pic = array.getJSONObject("indexpic");
				if(app_pic != null){
					bean.setPicUrl(parseImages(app_pic));
				}else{
					bean.setPicUrl(setImages());
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean.setPicUrl(setImages());
			}
			
			try {
				// A tuwenol object is wrapped as a one-element list, and its tuwenol_id becomes
				// the entry's id. When the key is missing, getJSONObject throws, the catch only
				// logs, and no tuwen list is set.
				JSONObject tuwenol = array.getJSONObject("tuwenol");
				if(tuwenol != null){
					HotLineTuWenBean tuwenBean = new HotLineTuWenBean();
					ArrayList<HotLineTuWenBean> tuwenDataList = new ArrayList<HotLineTuWenBean>();
					
					tuwenBean.setId(JsonUtil.parseJsonBykey(tuwenol, "tuwenol_id"));
					tuwenBean.setTitle(JsonUtil.parseJsonBykey(tuwenol, "title"));
					tuwenBean.setLive_status(JsonUtil.parseJsonBykey(tuwenol, "live_status"));
					tuwenBean.setInlink(JsonUtil.parseJsonBykey(tuwenol, "inlink"));
					 
					tuwenDataList.add(tuwenBean);
					
					bean.setTuwenList(tuwenDataList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			list.add(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Builds one entry per array element from id, module_id, title and outlink. The index picture
	 * falls back to a blank image when indexpic is missing or not an object.
	 */
	public static ArrayList<HotLineDepartmentBean> getIndexList(String data) {
		ArrayList<HotLineDepartmentBean> indexList = new ArrayList<HotLineDepartmentBean>();// 实体model
		HotLineDepartmentBean bean;
		JSONArray array = null;// 获取所有JsonArray
		JSONObject indexObj;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineDepartmentBean();
				indexObj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(indexObj, "id"));
				bean.setModuleId(JsonUtil.parseJsonBykey(indexObj, "module_id"));
				bean.setTitle(JsonUtil.parseJsonBykey(indexObj, "title"));
				bean.setOutLink(JsonUtil.parseJsonBykey(indexObj, "outlink"));
				
				try {
					JSONObject picObj = indexObj.getJSONObject("indexpic");
					if(picObj != null){
						bean.setPicUrl(parseImages(picObj));
					}else{
						bean.setPicUrl(setImages());
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setPicUrl(setImages());
				}
				
				indexList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return indexList;
	}

	/**
	 * Expects an object whose "module" key holds the array of module entries. The module value is
	 * first checked as text for emptiness. A non-array value then throws into the inner catch and
	 * leaves an empty list.
	 */
	public static ArrayList<HotLineDepartmentBean> getIndexModuleData(String data){
		ArrayList<HotLineDepartmentBean> modulesList = new ArrayList<HotLineDepartmentBean>();
		
		JSONObject obj = null;
		JSONArray modules = null;
		
		try {
			obj = new JSONObject(data);
			if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "module"))){
				try{
					modules = obj.getJSONArray("module");
					if(modules != null){
						JSONObject modules_child;
						HotLineDepartmentBean bean;
						for(int j=0; j<modules.length(); j++){
							modules_child = modules.getJSONObject(j);
							bean = new HotLineDepartmentBean();
	
							bean.setId(JsonUtil.parseJsonBykey(modules_child,"id"));
							// Module entries use name for the title, url for the outer link and
							// icon for the picture, unlike getIndexList's title, outlink and
							// indexpic.
							bean.setTitle(JsonUtil.parseJsonBykey(modules_child,"name"));
							bean.setModuleId(JsonUtil.parseJsonBykey(modules_child,"module_id"));
							bean.setOutLink(JsonUtil.parseJsonBykey(modules_child,"url"));
								
							try {
								JSONObject picObj = modules_child.getJSONObject("icon");
								if(picObj != null){
									bean.setPicUrl(parseImages(picObj));
								}else{
									bean.setPicUrl(setImages());
								}
							} catch (Exception e) {
								e.printStackTrace();
								bean.setPicUrl(setImages());
							}
							modulesList.add(bean);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return modulesList;
	}
	

	/**
	 * Tries keys "1" through "13" in order, giving one bean per key (13 when no step throws). The
	 * key is built as i+1+"", which adds before concatenating: i=0 gives "1" and i=12 gives "13".
	 * Text that is not a JSON object gives an empty list.
	 */
	public static ArrayList<HotLineMSGBean> getMSGStateData(String data){
		ArrayList<HotLineMSGBean> list = new ArrayList<HotLineMSGBean>();
		HotLineMSGBean bean;
		JSONObject array;
		JSONObject obj;
		try {
			array = new JSONObject(data);
			for (int i = 0; i < 13; i++) {
				bean = new HotLineMSGBean();
				// optJSONObject returns null instead of throwing when the key is missing or its
				// value is not an object. That lets the else branch fill in the key number as
				// noticetype and "0" as total.
				obj = array.optJSONObject(i+1+"");
				if (obj!=null) {
					bean.setNoticetype(JsonUtil.parseJsonBykey(obj, "noticetype"));
					bean.setTotal(JsonUtil.parseJsonBykey(obj, "total"));
				} else {
					bean.setNoticetype((i+1)+"");
					bean.setTotal("0");
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses a post list. Unlike most methods here, a missing or unreadable indexpic leaves the
	 * index picture null rather than a blank image, so consumers see null instead of a
	 * placeholder.
	 */
	public static ArrayList<HotLineDataBean> getModuleListData(String data){
		ArrayList<HotLineDataBean> list = new ArrayList<HotLineDataBean>();
		JSONArray array = null;// 获取所有JsonArray
		JSONObject obj;
		HotLineDataBean bean;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineDataBean();
				obj = array.getJSONObject(i);
				
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setForum_id(JsonUtil.parseJsonBykey(obj, "forum_id"));
				bean.setPost_id(JsonUtil.parseJsonBykey(obj, "post_id"));
				bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));
				bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setPics_num(JsonUtil.parseJsonBykey(obj, "pics_num"));
				bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
				bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
				
				bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
				bean.setCreate_time_format(JsonUtil.parseJsonBykey(obj, "create_time_format"));
				
				bean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
				bean.setIs_hot(JsonUtil.parseJsonBykey(obj, "is_hot"));
				bean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
				bean.setIs_essence(JsonUtil.parseJsonBykey(obj, "is_essence"));
				bean.setCss_id(JsonUtil.parseJsonBykey(obj, "css_id"));
				bean.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
				
				bean.setType_id(JsonUtil.parseJsonBykey(obj, "type_id"));
				bean.setType_name(JsonUtil.parseJsonBykey(obj, "type_name"));
				bean.setReply_status(JsonUtil.parseJsonBykey(obj, "reply_status"));
				
				try {
					JSONObject index_pic = obj.getJSONObject("indexpic");
					if(index_pic != null){
						bean.setIndex_pic(parseImages(index_pic));
					}else{
						bean.setIndex_pic(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setIndex_pic(null);
				}
				
				// setAvatar is called only when user_info has an avatar key. If user_info or its
				// avatar is not an object, the catch assigns the blank image, and name and id
				// fields set before the failure stay.
				if(obj.has("user_info")){
					try {
						JSONObject user_info = obj.getJSONObject("user_info");
						bean.setUsername(JsonUtil.parseJsonBykey(user_info, "user_name"));
						bean.setUser_info_id(JsonUtil.parseJsonBykey(user_info, "id"));
						bean.setUser_info_user_id(JsonUtil.parseJsonBykey(user_info, "user_id"));
						
						if(user_info.has("avatar")){
							JSONObject user_pic = user_info.getJSONObject("avatar");
							if(user_pic != null){
								bean.setAvatar(parseImages(user_pic));
							}else{
								bean.setAvatar(setImages());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						bean.setAvatar(setImages());
					}
				}

				// Pictures here go through parseImages, so width and height are set only when
				// their keys exist. A failing element ends the loop, and no image list is stored.
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))){
					try {
						JSONArray picArr = obj.getJSONArray("pics");
						if(picArr != null){
							ArrayList<ImageData> images = new ArrayList<>();
							for (int j = 0; j < picArr.length(); j++) {
								JSONObject picObj = picArr.getJSONObject(j);
								images.add(parseImages(picObj));
							}
							bean.setImages(images);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "video"))){
					try {
						JSONObject videoObj = obj.getJSONObject("video");
						if(videoObj != null){
							// is_have_video is derived from is_audio: "1" gives "0", and any other
							// result gives "1". TextUtils.equals accepts null, so a null result
							// does not throw.
							if(!TextUtils.equals("1", JsonUtil.parseJsonBykey(videoObj, "is_audio"))){
								bean.setIs_have_video("1");
							}else{
								bean.setIs_have_video("0");
							}
							// The video cover is set only when img is non-empty and is an object;
							// otherwise setVideoImg is not called.
							if(!Util.isEmpty(JsonUtil.parseJsonBykey(videoObj, "img"))){
								JSONObject imgObj = videoObj.getJSONObject("img");
								if(imgObj != null){
									bean.setVideoImg(parseImages(imgObj));
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Maps each grid element's id, fid, title, counts and brief, with the blank-image fallback for
	 * indexpic.
	 */
	public static ArrayList<HotLineDepartmentBean> getGridList(String data){
		ArrayList<HotLineDepartmentBean> gridList = new ArrayList<HotLineDepartmentBean>();
		
		JSONArray array = null;
		JSONObject gridObj = null;
		HotLineDepartmentBean bean;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for(int i=0;i<size;i++){
				bean = new HotLineDepartmentBean();
				gridObj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(gridObj, "id"));
				bean.setFid(JsonUtil.parseJsonBykey(gridObj, "fid"));
				bean.setTitle(JsonUtil.parseJsonBykey(gridObj, "title"));
				bean.setAll_post_num(JsonUtil.parseJsonBykey(gridObj, "all_post_num"));
				bean.setCares_num(JsonUtil.parseJsonBykey(gridObj, "cares_num"));
				bean.setBrief(JsonUtil.parseJsonBykey(gridObj, "brief"));
				try {
					JSONObject picObj = gridObj.getJSONObject("indexpic");
					if(picObj != null){
						bean.setPicUrl(parseImages(picObj));
					}else{
						bean.setPicUrl(setImages());
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setPicUrl(setImages());
				}
				gridList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return gridList;
	}
	/**
	 * Unlike getGridList, the picture is handled only when indexpic exists; without the key,
	 * setPicUrl is never called. A present but non-object indexpic throws and gets the blank
	 * image.
	 */
	public static ArrayList<HotLineDepartmentBean> getBBSBeanList(String data){
		ArrayList<HotLineDepartmentBean> list = new ArrayList<>();
		HotLineDepartmentBean bean;
		JSONObject obj;
		JSONArray array;
		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineDepartmentBean();
				obj = array.getJSONObject(i);

				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
				bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
				bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
				bean.setCares_num(JsonUtil.parseJsonBykey(obj, "cares_num"));

				bean.setSatisfaction_num(JsonUtil.parseJsonBykey(obj,"satisfaction_num"));
				bean.setSatisfaction_rate(JsonUtil.parseJsonBykey(obj,"satisfaction_rate"));
				bean.setReply_num(JsonUtil.parseJsonBykey(obj,"reply_num"));
				bean.setReply_rate(JsonUtil.parseJsonBykey(obj,"reply_rate"));
				bean.setIs_last(JsonUtil.parseJsonBykey(obj,"is_last"));
				bean.setOnline_time(JsonUtil.parseJsonBykey(obj,"online_time"));
				bean.setOutLink(JsonUtil.parseJsonBykey(obj,"outlink"));
				try {
					if(obj.has("indexpic")){
						JSONObject app_pic = obj.getJSONObject("indexpic");
						if(app_pic != null){
							bean.setPicUrl(parseImages(app_pic));
						}else{
							bean.setPicUrl(setImages());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setPicUrl(setImages());
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 将图片json转换为bean
	 */
	public static ImageData parseImages(JSONObject picObj){
		// Uses the same four-part join as the inline picture code in getHotLineDetailList and
		// getCommentList. Height and width are set only when their keys are present, and a
		// conversion that throws sets 0. When a key is absent its setter is not called, and the
		// field keeps its initial value.
		ImageData bean = new ImageData();
		String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir")
				+ JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
		bean.setUrl(url);

		try {
			if(picObj.has("imgheight"))
				bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
		} catch (Exception e) {
			bean.setHeight(0);
		}
		
		try {
			if(picObj.has("imgwidth"))
				bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
		} catch (Exception e) {
			bean.setWidth(0);
		}
		
		return bean;
	}
	
	/**
	 * 处理为空时传递空数据
	 */
	public static ImageData setImages(){
		// Returns a new placeholder on every call, with an empty URL and zero size, so callers
		// never share one instance.
		ImageData bean = new ImageData();
		bean.setUrl("");
		bean.setHeight(0);
		bean.setWidth(0);
		return bean;
	}
	
	
	/**
	 * Parses comment entries. The element's content is stored as the title and reply_content as
	 * the content. In user_info, id rather than user_id becomes the user id.
	 */
	public static ArrayList<HotLineDetailsCommentBean> getMyCommentData(String data) {
		ArrayList<HotLineDetailsCommentBean> list = new ArrayList<HotLineDetailsCommentBean>();
		HotLineDetailsCommentBean bean;
		JSONArray array;
		JSONObject obj;

		try {
			array = new JSONArray(data);
			int size = array.length();
			for (int i = 0; i < size; i++) {
				bean = new HotLineDetailsCommentBean();
				obj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "content"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				bean.setContent(JsonUtil.parseJsonBykey(obj, "reply_content"));
				bean.setPost_fid(JsonUtil.parseJsonBykey(obj, "post_fid"));
				// user_info is read only when present. A non-object value there or in avatar sends
				// control to the catch, which sets the blank avatar; the name and id set before
				// the failure stay.
				if(obj.has("user_info")){
					try {
						JSONObject user_info = obj.getJSONObject("user_info");
						bean.setUsername(JsonUtil.parseJsonBykey(user_info, "user_name"));
						bean.setUserid(JsonUtil.parseJsonBykey(user_info, "id"));
						if(user_info.has("avatar")){
							JSONObject user_pic = user_info.getJSONObject("avatar");
							if(user_pic != null){
								bean.setAvatar(parseImages(user_pic));
							}else{
								bean.setAvatar(setImages());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						bean.setAvatar(setImages());
					}
				}
				
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
