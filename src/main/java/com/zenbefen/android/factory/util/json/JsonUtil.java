package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.CommentBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reading response JSON.
 */
public class JsonUtil {

    /** The member's text (objects and arrays as JSON), or "" when absent or null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.opt(key).toString();
    }

    /**
     * The comments of a comment list answer: an array of {id, member_id, user_name, nick_name,
     * avatar (a link), pub_time (seconds), content, ori_content, ori_username, reply_num, useful,
     * tablename, app_uniqueid, mod_uniqueid, content_id}. Empty when the answer is no array.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        ArrayList<CommentBean> list = new ArrayList<CommentBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                CommentBean bean = new CommentBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setMemberId(parseJsonBykey(obj, "member_id"));
                bean.setUserName(parseJsonBykey(obj, "user_name"));
                bean.setNickName(parseJsonBykey(obj, "nick_name"));
                bean.setAvatar(parseJsonBykey(obj, "avatar"));
                bean.setPubTime(parseJsonBykey(obj, "pub_time"));
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setOri_content(parseJsonBykey(obj, "ori_content"));
                bean.setOri_username(parseJsonBykey(obj, "ori_username"));
                bean.setReplyNum(parseJsonBykey(obj, "reply_num"));
                bean.setUseful(parseJsonBykey(obj, "useful"));
                bean.setTablename(parseJsonBykey(obj, "tablename"));
                bean.setApp_uniqueid(parseJsonBykey(obj, "app_uniqueid"));
                bean.setMod_uniqueid(parseJsonBykey(obj, "mod_uniqueid"));
                bean.setContentID(parseJsonBykey(obj, "content_id"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // not a list: no comments
        }
        return list;
    }
}
