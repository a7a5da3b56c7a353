/*
 * Converts JSON text from the help-request (求助) service into beans for request lists, detail
 * pages, expert, participant and category lists, the help entry settings and tag links. Each
 * method is static and stateless: it builds a fresh result, fills it field by field through
 * JsonUtil.parseJsonBykey, and joins each media object's host, dir, filepath and filename into one
 * URL string. Nested parts such as avatars, pictures, video and audio sit in their own try blocks,
 * so one bad part is skipped while the rest of the record still fills. Parse failures are caught
 * inside each method, and callers get whatever was built before the failure, often an empty list
 * or a bean left at its defaults.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.bean.HelpListDetailBean;
import com.zenbefen.android.factory.bean.HelpTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SeekHelpBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so its methods can be called in any order and from any caller without affecting
 * one another.
 */
public class HelpUtil {

    /**
     * 解析求助详情列表
     */
    public static ArrayList<HelpListBean> getHelpListData(String json) {
        // Builds one HelpListBean per array element, in array order. The list is created before
        // parsing, so text that does not parse as a JSON array returns an empty list instead of
        // throwing.
        JSONArray array;
        ArrayList<HelpListBean> beans = new ArrayList<HelpListBean>();
        try {
            array = new JSONArray(json);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject returns null for an element that is not an object. The toString
                // call below then throws, and the outer catch ends the loop, so the list keeps
                // only the beans built before that element.
                obj = array.optJSONObject(i);
                // An element whose text Util.isEmpty reports as empty is skipped, and no bean is
                // added for it.
                if (!Util.isEmpty(obj.toString())) {
                    HelpListBean bean = new HelpListBean();
                    // Scalar fields are copied into the bean as strings under the same key names,
                    // except that the key "top_num" feeds setTopNum.
                    bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                    bean.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                    bean.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                    bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                    bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                    bean.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                    bean.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                    bean.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                    bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                    bean.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                    bean.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                    bean.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                    bean.setState(JsonUtil.parseJsonBykey(obj, "state"));
                    bean.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));
                    // The avatar URL is the four parts joined with nothing between them. For
                    // example, host "a/", dir "b/", filepath "c/" and filename "d.png" give
                    // "a/b/c/d.png". Any exception here leaves the avatar unset, and the sections
                    // below still run.
                    try {
                        JSONObject avatar_obj = obj.optJSONObject("member_avatar");
                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                        bean.setMember_avatar(builder.toString());
                    } catch (Exception e) {
                    }


                    try {
                        // When "pic" is absent or not an array, optJSONArray returns null and
                        // length() throws, so setPic is never called. A present but empty array
                        // does set an empty list.
                        JSONArray pic_array = obj.optJSONArray("pic");
                        ArrayList<String> pics = new ArrayList<String>();
                        int length2 = pic_array.length();
                        for (int j = 0; j < length2; j++) {
                            JSONObject pic_obj = pic_array.optJSONObject(j);
                            StringBuilder builder = new StringBuilder();
                            builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                            builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                            builder.append(JsonUtil.parseJsonBykey(pic_obj,
                                    "filepath"));
                            builder.append(JsonUtil.parseJsonBykey(pic_obj,
                                    "filename"));
                            pics.add(builder.toString());
                        }
                        bean.setPic(pics);
                    } catch (Exception e) {
                    }

                    try {
                        // Only the first element of "video" is read, and any later entries are
                        // ignored. The thumbnail has its own try, so a failure while building it
                        // still lets m3u8 and is_audio be read from the same element.
                        JSONArray array2 = obj.optJSONArray("video");
                        JSONObject obj2 = array2.optJSONObject(0);

                        try {
                            JSONObject obj3 = obj2.optJSONObject("img");
                            StringBuilder builder2 = new StringBuilder();
                            builder2.append(JsonUtil.parseJsonBykey(obj3,
                                    "host"));
                            builder2.append(JsonUtil.parseJsonBykey(obj3,
                                    "dir"));
                            builder2.append(JsonUtil.parseJsonBykey(obj3,
                                    "filepath"));
                            builder2.append(JsonUtil.parseJsonBykey(obj3,
                                    "filename"));
                            bean.setVideo_pic(builder2.toString());
                        } catch (Exception e) {
                        }

                        bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                        bean.setIs_audio(JsonUtil
                                .parseJsonBykey(obj2, "is_audio"));

                    } catch (Exception e) {

                    }

                    try {
                        // This block runs after the "video" block and writes the same m3u8 and
                        // is_audio fields. When the array has a first element, its values replace
                        // the video ones. When the key is absent, the null array throws before any
                        // setter runs, and the video values stay.
                        JSONArray array2 = obj.optJSONArray("vodeo_audio");
                        JSONObject obj2 = array2.optJSONObject(0);

                        bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                        bean.setIs_audio(JsonUtil
                                .parseJsonBykey(obj2, "is_audio"));

                    } catch (Exception e) {

                    }

                    // The bean is added even if every nested section failed, so each element that
                    // gets past the emptiness check yields one entry.
                    beans.add(bean);
                }
            }
        } catch (Exception e) {
        }
        // Returns an empty list when the text did not parse as an array or its first element was
        // not an object.
        return beans;
    }


    /**
     * 解析专家列表
     */
    public static ArrayList<HelpAccountBean> getExpertListData(String str) {
        // Reads expert accounts with five scalar keys (id, name, brief, account_id, sort_id) plus
        // an "avatar" object. Unlike getHelpListData, elements are not checked for emptiness
        // before a bean is built.
        JSONArray array;
        ArrayList<HelpAccountBean> temp = new ArrayList<HelpAccountBean>();
        try {
            array = new JSONArray(str);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.optJSONObject(i);
                HelpAccountBean bean = new HelpAccountBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
                // The avatar URL is joined from four parts with no separator. A failure here only
                // leaves the avatar unset.
                try {
                    JSONObject avatar_obj = obj.optJSONObject("avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filename"));
                    bean.setAvatar(builder.toString());
                } catch (Exception e) {
                }
                // Appended whether or not the avatar was built, so the list keeps the array's
                // order.
                temp.add(bean);
            }
        } catch (Exception e) {
        }
        return temp;
    }


    /**
     * 解析参与过求助的头像
     */
    public static List<HelpAccountBean> getJointCountListData(String json) {
        // Uses the same mapping as getExpertListData, except that the picture comes from
        // "member_avatar" instead of "avatar" and the result is declared as a List.
        JSONArray array;
        List<HelpAccountBean> temp = new ArrayList<HelpAccountBean>();
        try {
            array = new JSONArray(json);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.optJSONObject(i);
                HelpAccountBean bean = new HelpAccountBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));

                try {
                    // Any exception while joining the participant's avatar parts leaves the avatar
                    // unset, and the bean is still added below.
                    JSONObject avatar_obj = obj.optJSONObject("member_avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filename"));
                    bean.setAvatar(builder.toString());

                } catch (Exception e) {

                }
                temp.add(bean);
            }
        } catch (Exception e) {

        }
        return temp;

    }


    /**
     * 解析分类列表
     */
    public static List<HelpAccountBean> getSortsListData(String str) {
        // Category entries are mapped into HelpAccountBean with the same five keys and "avatar"
        // object as getExpertListData. Only the declared return type differs.
        JSONArray array;
        List<HelpAccountBean> temp = new ArrayList<HelpAccountBean>();
        try {
            array = new JSONArray(str);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.optJSONObject(i);
                HelpAccountBean bean = new HelpAccountBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
                try {
                    JSONObject avatar_obj = obj.optJSONObject("avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filename"));
                    bean.setAvatar(builder.toString());
                } catch (Exception e) {
                }
                temp.add(bean);
            }
        } catch (Exception e) {
        }
        return temp;
    }


    /**
     * 解析更新时间
     */
    public static CharSequence getRefrshTime(long time) {
        // Starts as the empty string, so an exception from DataConvertUtil.getRefrshTime makes the
        // method return "" instead of propagating.
        String result = "";
        try {
            result = DataConvertUtil.getRefrshTime(time);
        } catch (Exception e) {

        }
        // Returned as a CharSequence, so callers can pass it straight to text-display APIs.
        return result;

    }


    /**
     * 解析专家回复列表
     */
    public static ArrayList<HelpListBean> getExpertReplyList(String json) {
        // Builds one HelpListBean per reply record. The replier's "name" goes into the
        // account-name field, and the "avatar" object goes into the member-avatar field.
        JSONArray array = null;
        ArrayList<HelpListBean> beans = new ArrayList<HelpListBean>();
        try {
            array = new JSONArray(json);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.optJSONObject(i);
                HelpListBean bean = new HelpListBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setAccount_name(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj,
                        "reply_content"));
                try {
                    // The avatar is joined from host, dir, filepath and filename. An exception
                    // leaves it unset, and the bean is still added.
                    JSONObject avatar_obj = obj.optJSONObject("avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj,
                            "filename"));
                    bean.setMember_avatar(builder.toString());
                } catch (Exception e) {

                }

                beans.add(bean);
            }

        } catch (Exception e) {

        }
        return beans;
    }


    /**
     * 解析求助详情页
     */
    public static ArrayList<HelpListDetailBean> getDetail(String json) {
        // Produces one HelpListDetailBean per element from the request's fields and media plus the
        // reply's fields and media. The media sections run in a fixed order, and later sections
        // overwrite fields written by earlier ones, so reordering them changes which source wins.
        JSONArray array;
        ArrayList<HelpListDetailBean> beans = new ArrayList<HelpListDetailBean>();
        try {
            array = new JSONArray(json);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.optJSONObject(i);
                HelpListDetailBean bean = new HelpListDetailBean();
                // Beyond the list fields, the detail bean also takes member_id, content,
                // stamp_num, top_num, is_proficient, and the reply's text, author name and time.
                bean.setMemberId(JsonUtil.parseJsonBykey(obj, "member_id"));
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                bean.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                bean.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                bean.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                bean.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                bean.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                bean.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                bean.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                bean.setState(JsonUtil.parseJsonBykey(obj, "state"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));


                bean.setStampNum(JsonUtil.parseJsonBykey(obj, "stamp_num"));
                bean.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));
                bean.setIsProficient(JsonUtil.parseJsonBykey(obj, "is_proficient"));
                bean.setReplyUserName(JsonUtil.parseJsonBykey(obj, "reply_user_name"));
                bean.setReplyTime(JsonUtil.parseJsonBykey(obj, "reply_time"));
                bean.setReply(JsonUtil.parseJsonBykey(obj, "reply"));

                try {
                    // Reply pictures become plain URL strings. If "reply_pic" is missing, length()
                    // on the null array throws, and the reply picture list stays unset.
                    JSONArray pic_array = obj.optJSONArray("reply_pic");
                    ArrayList<String> pics = new ArrayList<String>();
                    int length2 = pic_array.length();
                    for (int j = 0; j < length2; j++) {
                        JSONObject pic_obj = pic_array.optJSONObject(j);
                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                        pics.add(builder.toString());
                    }
                    bean.setReplyPic(pics);
                } catch (Exception e) {
                }


                try {
                    // Reads only the first reply video: its thumbnail URL, m3u8, is_audio and
                    // duration. A failed thumbnail does not stop the other three fields from being
                    // read.
                    JSONArray array2 = obj.optJSONArray("reply_video");
                    JSONObject obj2 = array2.optJSONObject(0);
                    try {
                        JSONObject obj3 = obj2.optJSONObject("img");
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                        bean.setReplyVideoPic(builder2.toString());
                    } catch (Exception e) {
                    }
                    bean.setReplyM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setReplyIsAudio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                    bean.setReplyDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                } catch (Exception e) {

                }

                try {
                    // Runs after reply_video, so when this array has a first element, its m3u8,
                    // is_audio and duration overwrite the reply video's values. When the key is
                    // absent, the null array throws before any setter runs.
                    JSONArray array2 = obj.optJSONArray("reply_video_audio");
                    JSONObject obj2 = array2.optJSONObject(0);
                    bean.setReplyM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setReplyIsAudio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                    bean.setReplyDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                } catch (Exception e) {

                }

                try {
                    // The replier's avatar and the asker's avatar below are built in separate try
                    // blocks, so a failure in one does not block the other.
                    JSONObject avatar_obj = obj.optJSONObject("reply_avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                    bean.setReplyAvatar(builder.toString());
                } catch (Exception e) {
                }

                try {
                    JSONObject avatar_obj = obj.optJSONObject("member_avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                    bean.setMember_avatar(builder.toString());
                } catch (Exception e) {
                }

                try {
                    // "pic" is read twice. Here it becomes URL strings for setPic, and further
                    // down it becomes ImageData entries with sizes for setPicImageData.
                    JSONArray pic_array = obj.optJSONArray("pic");
                    ArrayList<String> pics = new ArrayList<String>();
                    int length2 = pic_array.length();
                    for (int j = 0; j < length2; j++) {
                        JSONObject pic_obj = pic_array.optJSONObject(j);
                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                        pics.add(builder.toString());
                    }
                    bean.setPic(pics);
                } catch (Exception e) {
                }

                try {
                    // This first pass over "video" sets the thumbnail URL string plus m3u8,
                    // is_audio and duration.
                    JSONArray array2 = obj.optJSONArray("video");
                    JSONObject obj2 = array2.optJSONObject(0);
                    try {
                        JSONObject obj3 = obj2.optJSONObject("img");
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                        bean.setVideo_pic(builder2.toString());
                    } catch (Exception e) {
                    }
                    bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                    bean.setDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                } catch (Exception e) {

                }

                try {
                    // This second pass over "pic" builds one ImageData per picture, holding its
                    // URL and optional height and width.
                    JSONArray pic_array = obj.optJSONArray("pic");
                    ArrayList<ImageData> pics = new ArrayList<ImageData>();
                    int length2 = pic_array.length();
                    for (int j = 0; j < length2; j++) {
                        JSONObject pic_obj = pic_array.optJSONObject(j);
                        ImageData data = new ImageData();

                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                        data.setUrl(builder.toString());

                        try {
                            // Height is set only when "imgheight" exists, and it is forced to 0 if
                            // the conversion throws. When the key is missing, neither path runs,
                            // and ImageData keeps its own default.
                            if (pic_obj.has("imgheight")) {
                                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic_obj, "imgheight")));
                            }
                        } catch (Exception e) {
                            data.setHeight(0);
                        }

                        // Width follows the same rule as height but independently, so one
                        // dimension can be known while the other is 0 or left at its default.
                        try {
                            if (pic_obj.has("imgwidth")) {
                                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic_obj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            data.setWidth(0);
                        }
                        // Added whether or not sizes were found, so the entries follow the order
                        // of the "pic" array.
                        pics.add(data);
                    }
                    bean.setPicImageData(pics);
                } catch (Exception e) {
                }

                try {
                    // This second pass over "video" builds a one-entry ImageData list for the
                    // thumbnail with its size. It also rewrites m3u8, is_audio and duration with
                    // the same values the first pass read.
                    JSONArray array2 = obj.optJSONArray("video");
                    JSONObject obj2 = array2.optJSONObject(0);
                    ArrayList<ImageData> datas = new ArrayList<>();

                    try {
                        ImageData data = new ImageData();
                        JSONObject obj3 = obj2.optJSONObject("img");
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                        data.setUrl(builder2.toString());

                        try {
                            if (obj3.has("imgheight")) {
                                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj3, "imgheight")));
                            }
                        } catch (Exception e) {
                            data.setHeight(0);
                        }

                        try {
                            if (obj3.has("imgwidth")) {
                                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj3, "imgwidth")));
                            }
                        } catch (Exception e) {
                            data.setWidth(0);
                        }
                        // setVideoImageData runs only when the whole thumbnail build succeeded. On
                        // failure, the video image data stays unset, but the stream fields below
                        // are still written.
                        datas.add(data);
                        bean.setVideoImageData(datas);
                    } catch (Exception e) {
                    }

                    bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                    bean.setDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                } catch (Exception e) {

                }

                try {
                    // Last media step: if "vodeo_audio" has a first element, its m3u8, is_audio
                    // and duration replace the values taken from "video".
                    JSONArray array2 = obj.optJSONArray("vodeo_audio");
                    JSONObject obj2 = array2.optJSONObject(0);
                    bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                    bean.setDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                } catch (Exception e) {

                }

                // Every element that was reached yields a bean, whichever sections failed.
                beans.add(bean);
            }
        } catch (Exception e) {
        }
        return beans;
    }


    /**
     * 解析带回复的求助列表
     */
    public static ArrayList<HelpListDetailBean> getHelpListWithAnswer(String json) {
        // Works like getDetail but also reads is_push and reply_id, and takes the reply from one
        // of two places depending on the shape of "reply". Its video blocks set m3u8 and is_audio
        // for the request but never duration.
        JSONArray array;
        ArrayList<HelpListDetailBean> beans = new ArrayList<HelpListDetailBean>();
        try {
            array = new JSONArray(json);
            JSONObject obj;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.optJSONObject(i);
                HelpListDetailBean bean = new HelpListDetailBean();

                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                bean.setIsPush(JsonUtil.parseJsonBykey(obj, "is_push"));
                bean.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                bean.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                bean.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                bean.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                bean.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                bean.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                bean.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                bean.setState(JsonUtil.parseJsonBykey(obj, "state"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setReplyId(JsonUtil.parseJsonBykey(obj, "reply_id"));
                bean.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));

                // Chooses the reply source. A "reply" value that Util.isEmpty does not report
                // empty and that is not a JSON object, such as "reply": "done", sends parsing to
                // the top-level reply_user_name, reply_time, reply_pic, reply_video and
                // reply_avatar fields. An empty value, or an object such as {"x":1}, sends it to
                // the "comment_data" object in the else branch.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "reply")) && obj.optJSONObject("reply") == null) {
                    bean.setReplyUserName(JsonUtil.parseJsonBykey(obj, "reply_user_name"));
                    bean.setReplyTime(JsonUtil.parseJsonBykey(obj, "reply_time"));
                    bean.setReply(JsonUtil.parseJsonBykey(obj, "reply"));

                    try {
                        // Parses the same top-level reply media as getDetail. reply_video_audio
                        // runs after reply_video, so its first element wins when present.
                        JSONArray pic_array = obj.optJSONArray("reply_pic");
                        ArrayList<String> pics = new ArrayList<String>();
                        int length2 = pic_array.length();
                        for (int j = 0; j < length2; j++) {
                            JSONObject pic_obj = pic_array.optJSONObject(j);
                            StringBuilder builder = new StringBuilder();
                            builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                            builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                            builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                            builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                            pics.add(builder.toString());
                        }
                        bean.setReplyPic(pics);
                    } catch (Exception e) {
                    }

                    try {
                        JSONArray array2 = obj.optJSONArray("reply_video");
                        JSONObject obj2 = array2.optJSONObject(0);
                        try {
                            JSONObject obj3 = obj2.optJSONObject("img");
                            StringBuilder builder2 = new StringBuilder();
                            builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                            builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                            builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                            builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                            bean.setReplyVideoPic(builder2.toString());
                        } catch (Exception e) {
                        }
                        bean.setReplyM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                        bean.setReplyIsAudio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                        bean.setReplyDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                    } catch (Exception e) {

                    }

                    try {
                        JSONArray array2 = obj.optJSONArray("reply_video_audio");
                        JSONObject obj2 = array2.optJSONObject(0);
                        bean.setReplyM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                        bean.setReplyIsAudio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                        bean.setReplyDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                    } catch (Exception e) {

                    }

                    try {
                        JSONObject avatar_obj = obj.optJSONObject("reply_avatar");
                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                        bean.setReplyAvatar(builder.toString());
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // The comment's member_id, content, member_name and create_time fill the
                        // reply member id, reply text, reply user name and reply time. The reply
                        // member id is set only on this branch. An exception that escapes the
                        // inner blocks ends the branch, keeping whatever reply fields were already
                        // set.
                        JSONObject comObj = obj.optJSONObject("comment_data");
                        bean.setReplyMemberId(JsonUtil.parseJsonBykey(comObj, "member_id"));
                        bean.setReply(JsonUtil.parseJsonBykey(comObj, "content"));
                        bean.setReplyUserName(JsonUtil.parseJsonBykey(comObj, "member_name"));
                        bean.setReplyTime(JsonUtil.parseJsonBykey(comObj, "create_time"));

                        try {
                            JSONObject avatar_obj = comObj.optJSONObject("member_avatar");
                            StringBuilder builder = new StringBuilder();
                            builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                            builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                            builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                            builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                            bean.setReplyAvatar(builder.toString());
                        } catch (Exception e) {
                        }

                        try {
                            JSONArray pic_array = comObj.optJSONArray("pic");
                            ArrayList<String> pics = new ArrayList<String>();
                            int length2 = pic_array.length();
                            for (int j = 0; j < length2; j++) {
                                JSONObject pic_obj = pic_array.optJSONObject(j);
                                StringBuilder builder = new StringBuilder();
                                builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                                builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                                builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                                builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                                pics.add(builder.toString());
                            }
                            bean.setReplyPic(pics);
                        } catch (Exception e) {
                        }

                        try {
                            JSONArray array2 = comObj.optJSONArray("video");
                            JSONObject obj2 = array2.optJSONObject(0);
                            try {
                                JSONObject obj3 = obj2.optJSONObject("img");
                                StringBuilder builder2 = new StringBuilder();
                                builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                                builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                                builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                                builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                                bean.setReplyVideoPic(builder2.toString());
                            } catch (Exception e) {
                            }
                            bean.setReplyM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                            bean.setReplyIsAudio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                            bean.setReplyDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                        } catch (Exception e) {

                        }

                        try {
                            // Read after the comment's "video", so when "vodeo_audio" has a first
                            // element, it overrides the reply m3u8, is_audio and duration.
                            JSONArray array2 = comObj.optJSONArray("vodeo_audio");
                            JSONObject obj2 = array2.optJSONObject(0);
                            bean.setReplyM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                            bean.setReplyIsAudio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                            bean.setReplyDuration(JsonUtil.parseJsonBykey(obj2, "duration"));
                        } catch (Exception e) {

                        }

                    } catch (Exception e) {
                    }
                }

                try {
                    // From here on, the request's own avatar, pictures and media are read the same
                    // way whichever reply branch ran.
                    JSONObject avatar_obj = obj.optJSONObject("member_avatar");
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                    bean.setMember_avatar(builder.toString());
                } catch (Exception e) {
                }

                try {
                    // "pic" is parsed twice: into URL strings here, and into sized ImageData
                    // entries further down.
                    JSONArray pic_array = obj.optJSONArray("pic");
                    ArrayList<String> pics = new ArrayList<String>();
                    int length2 = pic_array.length();
                    for (int j = 0; j < length2; j++) {
                        JSONObject pic_obj = pic_array.optJSONObject(j);
                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                        pics.add(builder.toString());
                    }
                    bean.setPic(pics);
                } catch (Exception e) {
                }

                try {
                    // Only the first video element is used. The thumbnail URL, m3u8 and is_audio
                    // are set, but duration is not read in this method.
                    JSONArray array2 = obj.optJSONArray("video");
                    JSONObject obj2 = array2.optJSONObject(0);
                    try {
                        JSONObject obj3 = obj2.optJSONObject("img");
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                        bean.setVideo_pic(builder2.toString());
                    } catch (Exception e) {
                    }
                    bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                } catch (Exception e) {

                }

                try {
                    // Each picture's size follows the same rule as in getDetail: a dimension is
                    // set only when its key exists and becomes 0 if the conversion throws.
                    JSONArray pic_array = obj.optJSONArray("pic");
                    ArrayList<ImageData> pics = new ArrayList<ImageData>();
                    int length2 = pic_array.length();
                    for (int j = 0; j < length2; j++) {
                        JSONObject pic_obj = pic_array.optJSONObject(j);
                        ImageData data = new ImageData();

                        StringBuilder builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(pic_obj, "filename"));
                        data.setUrl(builder.toString());

                        try {
                            if (pic_obj.has("imgheight")) {
                                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic_obj, "imgheight")));
                            }
                        } catch (Exception e) {
                            data.setHeight(0);
                        }

                        try {
                            if (pic_obj.has("imgwidth")) {
                                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic_obj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            data.setWidth(0);
                        }
                        pics.add(data);
                    }
                    bean.setPicImageData(pics);
                } catch (Exception e) {
                }

                try {
                    // This second video pass builds the one-entry thumbnail ImageData list and
                    // rewrites m3u8 and is_audio with the values already read.
                    JSONArray array2 = obj.optJSONArray("video");
                    JSONObject obj2 = array2.optJSONObject(0);
                    ArrayList<ImageData> datas = new ArrayList<>();

                    try {
                        ImageData data = new ImageData();
                        JSONObject obj3 = obj2.optJSONObject("img");
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "host"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "dir"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filepath"));
                        builder2.append(JsonUtil.parseJsonBykey(obj3, "filename"));
                        data.setUrl(builder2.toString());

                        try {
                            if (obj3.has("imgheight")) {
                                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj3, "imgheight")));
                            }
                        } catch (Exception e) {
                            data.setHeight(0);
                        }

                        try {
                            if (obj3.has("imgwidth")) {
                                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj3, "imgwidth")));
                            }
                        } catch (Exception e) {
                            data.setWidth(0);
                        }
                        datas.add(data);
                        bean.setVideoImageData(datas);
                    } catch (Exception e) {
                    }
                    bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                } catch (Exception e) {
                }


                try {
                    // If "vodeo_audio" has a first element, its m3u8 and is_audio override those
                    // from "video", since this block runs last.
                    JSONArray array2 = obj.optJSONArray("vodeo_audio");
                    JSONObject obj2 = array2.optJSONObject(0);
                    bean.setM3u8(JsonUtil.parseJsonBykey(obj2, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(obj2, "is_audio"));
                } catch (Exception e) {

                }

                // Beans are added in array order, one per element reached.
                beans.add(bean);
            }
        } catch (Exception e) {
        }
        return beans;
    }

    /**
     * 解析求助入口
     */

    public static SeekHelpBean getSeekHelpData(String datas) {

        // The bean is always returned, so when nothing parses, callers get an object holding
        // SeekHelpBean's defaults. is_seekhelp_show becomes true only when the "seekhelp"
        // permission is found below.
        SeekHelpBean seekHeped = new SeekHelpBean();
        JSONArray array = null;
        if (!TextUtils.isEmpty(datas)) {

            try {
                // Accepts two input shapes. Text that starts with "{" and contains "config"
                // anywhere is read as an object whose "plat" array is used. Any other text is
                // parsed as an array, so an object without "config" fails that parse and the
                // default bean is returned.
                if (datas.contains("config") && datas.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(datas);
                    // If the value read for "plat" is empty, array stays null, and
                    // optJSONObject(0) below throws into the catch, which returns the default
                    // bean.
                    if (!TextUtils.isEmpty((JsonUtil.parseJsonBykey(jsonObject, "plat")))) {
                        array = jsonObject.getJSONArray("plat");
                    }
                } else {
                    array = new JSONArray(datas);
                }

                // Only the first platform entry is read. Its "prms" object supplies the account
                // id, the permission list and the account details.
                JSONObject seekhelpObj = array.optJSONObject(0);
                if (!TextUtils.isEmpty((JsonUtil.parseJsonBykey(seekhelpObj, "prms")))) {
                    JSONObject prmsObj = seekhelpObj.optJSONObject("prms");
                    seekHeped.setSeekhelp_account_id(JsonUtil.parseJsonBykey(prmsObj, "seekhelp_account_id"));
                    if (!TextUtils.isEmpty((JsonUtil.parseJsonBykey(prmsObj, "authority_prms")))) {
                        // Permissions are copied as strings in array order. The list is stored on
                        // the bean even if it lacks "seekhelp".
                        List<String> authority_prms = new ArrayList<>();
                        JSONArray authority_prms_array = prmsObj.optJSONArray("authority_prms");
                        for (int a = 0; a < authority_prms_array.length(); a++) {
                            authority_prms.add(authority_prms_array.optString(a));
                        }
                        seekHeped.setAuthority_prms(authority_prms);

                        // The exact string "seekhelp" must be in the permission list. Otherwise
                        // the entry stays hidden, and the account name, counts and avatar are not
                        // read.
                        if (authority_prms.contains("seekhelp")) {
                            seekHeped.setIs_seekhelp_show(true);
                            // An exception while reading the account or its avatar goes to the
                            // outer catch. Values set before that point stay on the returned bean.
                            if (!TextUtils.isEmpty((JsonUtil.parseJsonBykey(prmsObj, "seekhelp_account")))) {
                                JSONObject account_obj = prmsObj.optJSONObject("seekhelp_account");
                                seekHeped.setSeekhelp_name(JsonUtil.parseJsonBykey(account_obj, "name"));
                                seekHeped.setSeekhelp_reply_num(JsonUtil.parseJsonBykey(account_obj, "un_comment_num"));
                                seekHeped.setSeekhelp_unreply_num(JsonUtil.parseJsonBykey(account_obj, "un_reply_num"));
                                JSONObject avatar_obj = account_obj.optJSONObject("avatar");
                                StringBuilder builder = new StringBuilder();
                                builder.append(JsonUtil.parseJsonBykey(avatar_obj, "host"));
                                builder.append(JsonUtil.parseJsonBykey(avatar_obj, "dir"));
                                builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filepath"));
                                builder.append(JsonUtil.parseJsonBykey(avatar_obj, "filename"));
                                seekHeped.setSeekhelp_avatar(builder.toString());
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        return seekHeped;
    }


    /**
     * Reads tag names and URLs only from the "modules" list of the first element of the response's
     * "module" array, ignoring any later module entries. A missing or empty array at either level
     * gives an empty list. A parse error prints its stack trace and returns the tags gathered so
     * far.
     */
    public static ArrayList<HelpTagBean> getTagBeanList(String response) {
        ArrayList<HelpTagBean> tag_bean_list = new ArrayList<>();
        try {
            JSONObject response_obj = new JSONObject(response);
            JSONArray module_array = response_obj.optJSONArray("module");
            if (module_array != null && module_array.length() > 0) {
                JSONObject module_obj = module_array.optJSONObject(0);
                JSONArray modules_array = module_obj.optJSONArray("modules");
                if (modules_array != null && modules_array.length() > 0) {
                    // Each entry yields one HelpTagBean holding only a name and a url, in array
                    // order.
                    for (int i = 0; i < modules_array.length(); i++) {
                        HelpTagBean tag_bean = new HelpTagBean();
                        JSONObject _obj = modules_array.optJSONObject(i);
                        tag_bean.setName(JsonUtil.parseJsonBykey(_obj, "name"));
                        tag_bean.setUrl(JsonUtil.parseJsonBykey(_obj, "url"));
                        tag_bean_list.add(tag_bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even after an exception, so callers must handle an empty or partial list.
        return tag_bean_list;
    }

}
