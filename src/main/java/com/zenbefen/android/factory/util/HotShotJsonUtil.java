/*
 * Turns JSON text from the server into the app's beans: post lists, two shapes of post detail,
 * forum boards, comments, replies, the user's own posts and video entries. Each list parser reads
 * a JSONArray and maps every element's keys onto a new bean through key-lookup helpers. Nested
 * image objects go through parseImages, and an absent or unreadable image becomes either null or
 * the empty placeholder from setImages. Most nested blocks have their own try/catch, so one bad
 * image or sub-list leaves the rest of the bean filled. The outer catch turns a malformed document
 * into a partly filled result instead of a thrown exception, and a list keeps the items added
 * before the failure.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.HotShotBBSBean;
import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.bean.HotShotDetailBean;
import com.zenbefen.android.factory.bean.HotShotReplyBean;
import com.zenbefen.android.factory.bean.HotShotVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotShotJsonUtil {


    /**
     * Text that is not a JSON array gives an empty list, and so does "[]". An element that is not
     * an object ends the loop, and only the beans added before it are returned.
     */
    public static ArrayList<HotShotDataBean> getModuleListData(String jString) {
        ArrayList<HotShotDataBean> hotshotBeanList = new ArrayList<HotShotDataBean>();
        try {
            JSONArray jArray = new JSONArray(jString);
            int listlength = jArray.length();
            for (int i = 0; i < listlength; i++) {
                HotShotDataBean hotshotBean = new HotShotDataBean();
                JSONObject jStr = jArray.getJSONObject(i);
                hotshotBean.setId(JsonUtil.parseJsonBykey(jStr, "id"));
                hotshotBean.setForum_id(JsonUtil.parseJsonBykey(jStr, "forum_id"));
                hotshotBean.setForum_title(JsonUtil.parseJsonBykey(jStr, "forum_title"));
                hotshotBean.setClick_num(JsonUtil.parseJsonBykey(jStr, "click_num"));
                hotshotBean.setTitle(JsonUtil.parseJsonBykey(jStr, "title"));
                hotshotBean.setBrief(JsonUtil.parseJsonBykey(jStr, "brief"));
                hotshotBean.setCreate_time(JsonUtil.parseJsonBykey(jStr, "create_time"));
                hotshotBean.setComment_num(JsonUtil.parseJsonBykey(jStr, "comment_num"));
                hotshotBean.setPraise_num(JsonUtil.parseJsonBykey(jStr, "praise_num"));
                hotshotBean.setContent(JsonUtil.parseJsonBykey(jStr, "content"));
                hotshotBean.setCreate_time_format(JsonUtil.parseJsonBykey(jStr, "create_time_format"));
                hotshotBean.setAddress(JsonUtil.parseJsonBykey(jStr, "address"));
                hotshotBean.setCss_id(JsonUtil.parseJsonBykey(jStr, "css_id"));
                //帖子首张图片
                try {
                    // getJSONObject throws for a missing or non-object indexpic instead of
                    // returning null, so the catch is the path that stores a null index picture
                    // here.
                    JSONObject indexpicObject = jStr.getJSONObject("indexpic");
                    if (indexpicObject != null) {
                        ImageData bean = parseImages(indexpicObject);
                        hotshotBean.setIndex_pic(bean);
                    }else {
                        hotshotBean.setIndex_pic(null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    hotshotBean.setIndex_pic(null);
                }
                // A post without a user_info object is read with an empty user object, so its
                // user fields keep their defaults.
                JSONObject userInfoString = jStr.optJSONObject("user_info");
                if (userInfoString == null) {
                    userInfoString = new JSONObject();
                }
                //userIconUrl
                try {
                    // Unlike the index picture, a missing avatar is stored as the empty
                    // placeholder rather than null, so callers can read its url without a null
                    // check.
                    JSONObject avaterobj = userInfoString.getJSONObject("avatar");
                    if (avaterobj != null) {
                        ImageData bean = parseImages(avaterobj);
                        hotshotBean.setAvatar(bean);
                    }else {
                        hotshotBean.setAvatar(setImages());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    hotshotBean.setAvatar(setImages());
                }
                // When user_info was absent, these read from the empty object built above.
                hotshotBean.setUsername(JsonUtil.parseJsonBykey(userInfoString, "user_name"));
                hotshotBean.setUser_info_id(JsonUtil.parseJsonBykey(userInfoString, "id"));
                hotshotBean.setUser_info_user_id(JsonUtil.parseJsonBykey(userInfoString, "user_id"));
                try {
                    // hasVideo is set before the object read. A videofile value that is not a JSON
                    // object, such as an array, still marks the post as having video, but no video
                    // image is set.
                    String videofilestr = JsonUtil.parseJsonBykey(jStr, "videofile");
                    if (!Util.isEmpty(videofilestr)) {
                        hotshotBean.setHasVideo("1");
                        JSONObject videofile = jStr.getJSONObject("videofile");
                        // The string form of img is non-empty only when the key exists, so the
                        // object read after it is attempted only when the video has an image
                        // entry.
                        if (!Util.isEmpty(parseJsonBykey(videofile, "img"))) {
                            JSONObject object = videofile.getJSONObject("img");
                            ImageData bean = parseImages(object);
                            hotshotBean.setVideoImg(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Added even when a nested block failed, because each of those blocks catches its
                // own exception.
                hotshotBeanList.add(hotshotBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotshotBeanList;
    }

    /**
     * Fills one HotShotDetailBean from a single post object. If the text is not a JSON object, the
     * bean comes back with every field at its default.
     */
    public static HotShotDetailBean getHotshotDetailList(String jString) {
        HotShotDetailBean hotShotBean = new HotShotDetailBean();
        try {
            JSONObject jStr = new JSONObject(jString);
            hotShotBean.setId(parseJsonBykey(jStr, "id"));
            hotShotBean.setPost_fid(JsonUtil.parseJsonBykey(jStr, "post_fid"));
            hotShotBean.setForum_id(JsonUtil.parseJsonBykey(jStr, "forum_id"));
            hotShotBean.setForum_title(JsonUtil.parseJsonBykey(jStr, "forum_title"));
            hotShotBean.setTitle(JsonUtil.parseJsonBykey(jStr, "title"));
            hotShotBean.setBrief(JsonUtil.parseJsonBykey(jStr, "brief"));
            hotShotBean.setCreate_time(JsonUtil.parseJsonBykey(jStr, "create_time"));
            hotShotBean.setComment_num(JsonUtil.parseJsonBykey(jStr, "comment_num"));
            hotShotBean.setPraise_num(JsonUtil.parseJsonBykey(jStr, "praise_num"));
            hotShotBean.setAddress(JsonUtil.parseJsonBykey(jStr, "address"));
            hotShotBean.setContent(JsonUtil.parseJsonBykey(jStr, "content"));
            hotShotBean.setShare(JsonUtil.parseJsonBykey(jStr, "share"));
            hotShotBean.setContent_url(JsonUtil.parseJsonBykey(jStr, "content_url"));
            hotShotBean.setPicsnum(JsonUtil.parseJsonBykey(jStr, "pics_num"));
            hotShotBean.setIs_have_title(parseJsonBykey(jStr, "is_have_title"));
            hotShotBean.setOuser_id(parseJsonBykey(jStr, "ouser_id"));
            hotShotBean.setStatus(parseJsonBykey(jStr, "status"));
            hotShotBean.setIs_have_indexpic(JsonUtil.parseJsonBykey(jStr, "is_have_indexpic"));
            hotShotBean.setIs_have_video(JsonUtil.parseJsonBykey(jStr, "is_have_video"));
            hotShotBean.setIs_hot(JsonUtil.parseJsonBykey(jStr, "is_hot"));
            hotShotBean.setIs_top(JsonUtil.parseJsonBykey(jStr, "is_top"));
            hotShotBean.setIs_essence(JsonUtil.parseJsonBykey(jStr, "is_essence"));
            hotShotBean.setClick_num(JsonUtil.parseJsonBykey(jStr, "click_num"));

            //视频列表
            if (jString.contains("videofile") && !Util.isEmpty(parseJsonBykey(jStr, "videofile"))) {
                hotShotBean.setHasVideo("1");
                hotShotBean.setVideoList(getVideoList(parseJsonBykey(jStr, "videofile")));
            }

            //点赞用户的头像列表
            try {
                // The three lists stay index-aligned: each element adds exactly one user id, one
                // name and one avatar, using the placeholder when its avatar is missing. An
                // element that is not an object aborts the block before the setters run, so none
                // of the three lists is stored.
                String focusPics = JsonUtil.parseJsonBykey(jStr, "praise_user_info");
                if (!Util.isEmpty(focusPics)) {
                    JSONArray jArray = jStr.getJSONArray("praise_user_info");
                    ArrayList<ImageData> focusPicList = new ArrayList<ImageData>();
                    ArrayList<String> focusUseridList = new ArrayList<String>();
                    ArrayList<String> focusUsernameList = new ArrayList<String>();

                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject picJson = jArray.getJSONObject(j);
                        String fousUserid = JsonUtil.parseJsonBykey(picJson, "user_id");
                        String fousname = JsonUtil.parseJsonBykey(picJson, "user_name");
                        try {
                            // Caught per element, so a user with a bad avatar keeps a slot in
                            // every list instead of dropping out of one of them.
                            JSONObject fpuserIconUrl = picJson.getJSONObject("avatar");
                            ImageData bean = parseImages(fpuserIconUrl);
                            focusPicList.add(bean);
                        }catch (Exception e){
                            focusPicList.add(setImages());
                        }
                        focusUseridList.add(fousUserid);
                        focusUsernameList.add(fousname);
                    }
                    hotShotBean.setFocusPics(focusPicList);
                    hotShotBean.setFocusUserid(focusUseridList);
                    hotShotBean.setFocusname(focusUsernameList);
                }
            }catch (Exception e){e.printStackTrace();}

            //详情首张图片
            try {
                // Unlike the post list parser, the detail falls back to the empty placeholder here
                // rather than to null.
                JSONObject indexpicObj = jStr.getJSONObject("indexpic");
                if (indexpicObj != null) {
                    ImageData bean = parseImages(indexpicObj);
                    hotShotBean.setIndexpic(bean);
                }else {
                    hotShotBean.setIndexpic(setImages());
                }
            }catch (Exception e){
                e.printStackTrace();
                hotShotBean.setIndexpic(setImages());
            }

            try {
                // This builds the URL the same way parseImages does, but reads the size with a
                // default of 0. For example, host "h/", dir "d/", filepath "p/" and filename
                // "f.jpg" give "h/d/p/f.jpg". The parts are joined with no separator added. A
                // non-object element aborts the loop, and then no picture list is set at all.
                String picsString = JsonUtil.parseJsonBykey(jStr, "pics");
                if (!Util.isEmpty(picsString)) {
                    JSONArray jArray = jStr.getJSONArray("pics");
                    ArrayList<ImageData> picList = new ArrayList<ImageData>();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject picObj = jArray.getJSONObject(j);
                        if (picObj != null){
                            ImageData imageData = new ImageData();
                            String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                            imageData.url = url;
                            imageData.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth"), 0);
                            imageData.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight"), 0);
                            picList.add(imageData);
                        }
                    }
                    hotShotBean.setPicList(picList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            /**
             * 获取帖子详情中用户图标的图片地址
             */
            if (!Util.isEmpty(parseJsonBykey(jStr, "user_info"))) {
                JSONObject member_infoObj = jStr.getJSONObject("user_info");
                try {
                    // getString returns a nested object as its JSON text, so a non-empty string
                    // here means avatar exists. A plain string value still fails the object read
                    // below and falls back to the placeholder.
                    if (!Util.isEmpty(parseJsonBykey(member_infoObj, "avatar"))) {
                        JSONObject userIconUrl = member_infoObj.getJSONObject("avatar");
                        ImageData bean = parseImages(userIconUrl);
                        hotShotBean.setAvatar(bean);
                    }else {
                        hotShotBean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hotShotBean.setAvatar(setImages());
                }
                hotShotBean.setUser_id(parseJsonBykey(member_infoObj, "user_id"));
                hotShotBean.setUsername(parseJsonBykey(member_infoObj, "user_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotShotBean;
    }
    /**
     * 返回帖子详情
     */
    public static HotShotDataBean getHotShotDetailList(String jString) {
        HotShotDataBean hotshotBean = new HotShotDataBean();
        try {
            JSONObject jStr = new JSONObject(jString);
            hotshotBean.setId(parseJsonBykey(jStr, "id"));
            hotshotBean.setTitle(JsonUtil.parseJsonBykey(jStr, "title"));
            hotshotBean.setBrief(JsonUtil.parseJsonBykey(jStr, "brief"));
            hotshotBean.setCreate_time(JsonUtil.parseJsonBykey(jStr, "create_time"));
            hotshotBean.setComment_num(JsonUtil.parseJsonBykey(jStr, "comment_num"));
            hotshotBean.setPraise_num(JsonUtil.parseJsonBykey(jStr, "praise_num"));
            hotshotBean.setAddress(JsonUtil.parseJsonBykey(jStr, "address"));
            hotshotBean.setContent(JsonUtil.parseJsonBykey(jStr, "content"));

            //点赞用户的头像列表
            try {
                String focusPics = JsonUtil.parseJsonBykey(jStr, "praise_user_info");
                if (!Util.isEmpty(focusPics)) {
                    JSONArray jArray = jStr.getJSONArray("praise_user_info");
                    ArrayList<ImageData> focusPicList = new ArrayList<ImageData>();
                    ArrayList<String> focusUseridList = new ArrayList<String>();
                    ArrayList<String> focusUsernameList = new ArrayList<String>();

                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject picJson = jArray.getJSONObject(j);
                        String fousUserid = JsonUtil.parseJsonBykey(picJson, "user_id");
                        String fousname = JsonUtil.parseJsonBykey(picJson, "user_name");
                        try {
                            JSONObject fpuserIconUrl = picJson.getJSONObject("avatar");
                            ImageData bean = parseImages(fpuserIconUrl);
                            focusPicList.add(bean);
                        }catch (Exception e){
                            focusPicList.add(setImages());
                        }
                        focusUseridList.add(fousUserid);
                        focusUsernameList.add(fousname);
                    }
                }
            }catch (Exception e){e.printStackTrace();}

            try {
                String picsString = JsonUtil.parseJsonBykey(jStr, "pics");
                if (!Util.isEmpty(picsString)) {
                    JSONArray jArray = jStr.getJSONArray("pics");
                    ArrayList<ImageData> picList = new ArrayList<ImageData>();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject picObj = jArray.getJSONObject(j);
                        if (picObj != null){
                            ImageData imageData = new ImageData();
                            String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                            imageData.url = url;
                            imageData.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth"), 0);
                            imageData.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight"), 0);
                            picList.add(imageData);
                        }
                    }
                    // This is the bean's own setter for the picture list. It is not this class's
                    // placeholder factory of the same name.
                    hotshotBean.setImages(picList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            /**
             * 获取帖子详情中用户图标的图片地址
             */
            if (!Util.isEmpty(parseJsonBykey(jStr, "user_info"))) {
                JSONObject member_infoObj = jStr.getJSONObject("user_info");
                try {
                    if (!Util.isEmpty(parseJsonBykey(member_infoObj, "avatar"))) {
                        JSONObject userIconUrl = member_infoObj.getJSONObject("avatar");
                        ImageData bean = parseImages(userIconUrl);
                        hotshotBean.setAvatar(bean);
                    }else {
                        hotshotBean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hotshotBean.setAvatar(setImages());
                }
                hotshotBean.setUser_id(parseJsonBykey(member_infoObj, "user_id"));
                hotshotBean.setUsername(parseJsonBykey(member_infoObj, "user_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotshotBean;
    }

    /**
     * 返回版块列表
     */
    public static ArrayList<HotShotBBSBean> getBBSBeanList(String jString) {
        ArrayList<HotShotBBSBean> bbsBeanList = new ArrayList<HotShotBBSBean>();
        try {
            JSONArray jArray = new JSONArray(jString);
            int listlength = jArray.length();
            for (int i = 0; i < listlength; i++) {
                HotShotBBSBean bbsbean = new HotShotBBSBean();
                JSONObject jStr = jArray.getJSONObject(i);
                bbsbean.setId(JsonUtil.parseJsonBykey(jStr, "id"));
                bbsbean.setTitle(JsonUtil.parseJsonBykey(jStr, "title"));
                bbsbean.setBrief(JsonUtil.parseJsonBykey(jStr, "brief"));
                bbsbean.setFid(JsonUtil.parseJsonBykey(jStr, "fid"));
                bbsbean.setAll_post_num(JsonUtil.parseJsonBykey(jStr, "all_post_num"));
                bbsbean.setCares_num(JsonUtil.parseJsonBykey(jStr, "cares_num"));

                try {
                    JSONObject app_pic = jStr.getJSONObject("indexpic");
                    if (app_pic != null) {
                        ImageData bean = parseImages(app_pic);
                        bbsbean.setPicUrl(bean);
                    }else {
                        bbsbean.setPicUrl(setImages());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    bbsbean.setPicUrl(setImages());
                }

                bbsBeanList.add(bbsbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bbsBeanList;
    }


    /**
     * 返回评论列表getCommentList
     */
    public static ArrayList<HotShotCommentBean> getCommentList(String jString) {
        ArrayList<HotShotCommentBean> pcList = new ArrayList<HotShotCommentBean>();
        try {
            JSONArray jArray = new JSONArray(jString);
            int listlength = jArray.length();
            for (int i = 0; i < listlength; i++) {
                HotShotCommentBean pcbean = new HotShotCommentBean();
                JSONObject pcObj = jArray.getJSONObject(i);
                pcbean.setId(parseJsonBykey(pcObj, "id"));
                pcbean.setPost_id(parseJsonBykey(pcObj, "post_id"));
                pcbean.setContent(parseJsonBykey(pcObj, "content"));
                pcbean.setUser_id(parseJsonBykey(pcObj, "user_id"));
                pcbean.setUsername(parseJsonBykey(pcObj, "user_name"));
                pcbean.setCreate_time(parseJsonBykey(pcObj, "create_time"));
                pcbean.setReply_uid(parseJsonBykey(pcObj, "reply_uid"));
                pcbean.setReply_uname(parseJsonBykey(pcObj, "reply_uname"));

                try {
                    // The avatar sits directly on the comment object, not under user_info. A
                    // non-empty value that is not an object throws, and the catch stores the
                    // placeholder.
                    if (!Util.isEmpty(parseJsonBykey(pcObj, "avatar"))){
                        JSONObject app_pic = pcObj.getJSONObject("avatar");
                        ImageData bean = parseImages(app_pic);
                        pcbean.setAvatar(bean);
                    }else {
                        pcbean.setAvatar(setImages());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    pcbean.setAvatar(setImages());
                }

                pcList.add(pcbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pcList;
    }

    /**
     * 返回回复列表getReplyList
     */
    public static ArrayList<HotShotReplyBean> getReplyList(String jString) {
        ArrayList<HotShotReplyBean> replyList = new ArrayList<HotShotReplyBean>();
        try {
            JSONArray jArray = new JSONArray(jString);
            int listlength = jArray.length();
            for (int i = 0; i < listlength; i++) {
                HotShotReplyBean ReplyBean = new HotShotReplyBean();
                JSONObject replyObj = jArray.getJSONObject(i);
                ReplyBean.setId(parseJsonBykey(replyObj, "id"));
                ReplyBean.setAddress(parseJsonBykey(replyObj, "address"));
                ReplyBean.setContent(parseJsonBykey(replyObj, "content"));
                ReplyBean.setUserid(parseJsonBykey(replyObj, "user_id"));
                ReplyBean.setUsername(parseJsonBykey(replyObj, "user_name"));
                ReplyBean.setReply_uid(parseJsonBykey(replyObj, "reply_uid"));
                ReplyBean.setReply_uname(parseJsonBykey(replyObj, "reply_uname"));

                /**
                 * 回复用户图标图片的地址
                 */
                try {
                    if (!Util.isEmpty(parseJsonBykey(replyObj, "avatar"))){
                        JSONObject app_pic = replyObj.getJSONObject("avatar");
                        ImageData bean = parseImages(app_pic);
                        ReplyBean.setAvatar(bean);
                    }else {
                        ReplyBean.setAvatar(setImages());
                    }
                }catch (Exception e){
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
     * 返回我的帖子列表getMyPostListData
     */
    public static ArrayList<HotShotDataBean> getMyPostListData(String dataString) {
        ArrayList<HotShotDataBean> resultList = new ArrayList<HotShotDataBean>();
        try {
            JSONArray jArray = new JSONArray(dataString);
            int listlength = jArray.length();
            for (int i = 0; i < listlength; i++) {
                HotShotDataBean dataBean = new HotShotDataBean();
                JSONObject dataobj = jArray.getJSONObject(i);
                dataBean.setId(JsonUtil.parseJsonBykey(dataobj, "id"));
                dataBean.setPost_id(JsonUtil.parseJsonBykey(dataobj, "post_id"));
                dataBean.setTitle(JsonUtil.parseJsonBykey(dataobj, "title"));
                dataBean.setForum_title(JsonUtil.parseJsonBykey(dataobj, "forum_title"));
                dataBean.setPost_fid(JsonUtil.parseJsonBykey(dataobj, "post_fid"));
                dataBean.setCreate_time(JsonUtil.parseJsonBykey(dataobj, "create_time"));
                dataBean.setReport_status(JsonUtil.parseJsonBykey(dataobj, "status"));
                dataBean.setReport_status_show(JsonUtil.parseJsonBykey(dataobj, "status_show"));
                resultList.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Expects the JSON text of an array. The m3u8 key becomes the bean's source, and an element
     * with no image gets the placeholder. Text that is not an array gives an empty list.
     */
    public static ArrayList<HotShotVideoBean> getVideoList(String videostr) {
        ArrayList<HotShotVideoBean> videoList = new ArrayList<HotShotVideoBean>();
        try {
            JSONArray jArray = new JSONArray(videostr);
            int listlength = jArray.length();
            for (int i = 0; i < listlength; i++) {
                HotShotVideoBean hotShotVideoBean = new HotShotVideoBean();
                JSONObject videoObj = jArray.getJSONObject(i);
                hotShotVideoBean.setMtype(parseJsonBykey(videoObj, "mtype"));
                hotShotVideoBean.setSource(parseJsonBykey(videoObj, "m3u8"));
                hotShotVideoBean.setIs_audio(parseJsonBykey(videoObj, "is_audio"));
                hotShotVideoBean.setTime(parseJsonBykey(videoObj, "time"));
                try {
                    if (!Util.isEmpty(parseJsonBykey(videoObj, "img"))){
                        JSONObject app_pic = videoObj.getJSONObject("img");
                        ImageData bean = parseImages(app_pic);
                        hotShotVideoBean.setVideoImg(bean);
                    }else {
                        hotShotVideoBean.setVideoImg(setImages());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    hotShotVideoBean.setVideoImg(setImages());
                }

                videoList.add(hotShotVideoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoList;
    }

    /**
     * Returns "" for a null object, an absent key, or a value getString cannot read. On Android's
     * org.json, getString returns numbers and nested objects or arrays as their text. That is why
     * callers test a nested object's presence by whether this string is empty.
     */
    public static String parseJsonBykey(JSONObject jsonObject, String key) {
        String value = "";
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);

            } catch (JSONException e) {

            }
        }
        return value;
    }

    /**
     * A size key that is absent leaves that dimension at the ImageData default. If converting the
     * key's value throws, the dimension is set to 0.
     */
    public static ImageData parseImages(JSONObject picObj){
        ImageData bean = new ImageData();
        // 图片地址由 host + dir + filepath + filename 拼接而成
        String url =  JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
        bean.setUrl(url);
        try {
            if (picObj.has("imgheight")) {
                bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
            }
        }catch (Exception e){
            bean.setHeight(0);
        }
        try {
            if (picObj.has("imgwidth")) {
                bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
            }
        }catch (Exception e){
            bean.setWidth(0);
        }
        return bean;
    }
    /**
     * Each call returns a new ImageData with an empty url and a 0 by 0 size, so beans never share
     * one placeholder instance.
     */
    public static ImageData setImages(){
        ImageData bean = new ImageData();
        bean.setUrl("");
        bean.setHeight(0);
        bean.setWidth(0);
        return bean;
    }
}
