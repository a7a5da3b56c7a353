package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reading response JSON.
 */
public class JsonUtil {

    /** The member's text (objects and arrays as JSON), or "" when absent or null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // Absent members, JSON null and a null object all give "", so callers never get null or
        // the text "null".
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        // Numbers come back as their text: 3 as "3", 2.50 as "2.5".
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
            // An answer that is no array gives an empty list; an element that is no object ends
            // the loop, keeping the comments before it.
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
                bean.setCmid(parseJsonBykey(obj, "cmid"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // not a list: no comments
        }
        return list;
    }

    /**
     * The columns of an answer: an array of {id, name (or title), outlink (the page it opens),
     * is_dy ("0": hidden), have_second_column, keyword, indexpic}; empty when the answer is no array.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<TagBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(getTagBean(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // not a list: no columns
        }
        return list;
    }

    private static TagBean getTagBean(JSONObject obj) {
        TagBean bean = new TagBean();
        bean.setId(parseJsonBykey(obj, "id"));
        String name = parseJsonBykey(obj, "name");
        // An empty or absent name falls back to title.
        bean.setName(name.isEmpty() ? parseJsonBykey(obj, "title") : name);
        bean.setLinkUrl(parseJsonBykey(obj, "outlink"));
        String is_dy = parseJsonBykey(obj, "is_dy");
        // An absent is_dy counts as "1", so only an explicit "0" hides the column.
        bean.setIs_dy(is_dy.isEmpty() ? "1" : is_dy);
        bean.setHaveSecondColumn(parseJsonBykey(obj, "have_second_column"));
        bean.setKeyword(parseJsonBykey(obj, "keyword"));
        bean.setIndexpic(parseJsonBykey(obj, "indexpic"));
        return bean;
    }

    /** A navigator's columns as a new list (the navigator keeps its own). */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean nav) {
        ArrayList<TagBean> list = new ArrayList<TagBean>();
        for (TagBean bean : nav.getColumns()) {
            list.add(bean.clone());
        }
        return list;
    }

    /** A navigator answer that is an object: {"column": [columns]}; null when it is none. */
    public static NavBean getNavBean(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            NavBean nav = new NavBean();
            // A missing "column" array gives null, not an empty navigator; the array goes back to
            // text so getTagBeanList can read it.
            nav.setColumns(getTagBeanList(obj.getJSONArray("column").toString()));
            return nav;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The modules of an array (e.g. the floating tab bar's), their text fields filled by name. */
    public static List<ModuleBean> parseModuleList(JSONArray array) {
        List<ModuleBean> list = getJsonList(array.toString(), ModuleBean.class);
        // A null from getJsonList becomes an empty list, so callers need no null check.
        return list == null ? new ArrayList<ModuleBean>() : list;
    }

    /** The users (or login platforms) of an answer: an array of them, or one object. */
    public static ArrayList<UserBean> getSettingList(String json) throws Exception {
        ArrayList<UserBean> list = new ArrayList<>();
        String text = json.trim();
        // Leading blanks are trimmed so the "[" test sees the first real character; a lone object
        // is wrapped into a one-element array so both shapes share the loop. Anything else throws.
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // Only String fields are filled this way; my_data is a list and is read by hand below.
            UserBean bean = fill(new UserBean(), obj);
            JSONArray remind = obj.optJSONArray("my_data");
            if (remind != null) {
                List<MineRemindBean> reminds = new ArrayList<>();
                for (int j = 0; j < remind.length(); j++) {
                    JSONObject r = remind.getJSONObject(j);
                    reminds.add(new MineRemindBean(parseJsonBykey(r, "mark"), parseJsonBykey(r, "total")));
                }
                bean.setMyDate(reminds);
            }
            list.add(bean);
        }
        return list;
    }

    /** Sets the bean's text fields from the object's members of the same names. */
    private static <T> T fill(T bean, JSONObject obj) throws IllegalAccessException {
        // getDeclaredFields leaves out inherited fields, so a superclass's text fields stay unset;
        // static and transient ones are skipped too.
        for (Field f : bean.getClass().getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())
                    && !Modifier.isTransient(f.getModifiers()) && obj.has(f.getName())) {
                f.setAccessible(true);
                // A member that is present but JSON null sets "", not null.
                f.set(bean, parseJsonBykey(obj, f.getName()));
            }
        }
        return bean;
    }

    /** The beans of an array answer, their text fields filled by name; null when it is no array. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            // Any failure, such as no array, an element that is no object, or a class without an
            // accessible no-argument constructor, gives null, never a partial list.
            JSONArray array = new JSONArray(json.trim());
            ArrayList<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fill(clazz.newInstance(), array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /** The menu rows (modules and links) of an array answer; empty when it is no array. */
    public static List<ModuleBean> parseModule(String json) {
        List<ModuleBean> list = getJsonList(json, ModuleBean.class);
        return list == null ? new ArrayList<ModuleBean>() : list;
    }

    /** The item's plain values (not its objects or lists) by key, for sharing it. */
    public static Map<String, String> getShareMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        // The HashMap does not keep the object's key order.
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            // JSON null, objects and arrays are dropped; the rest is kept as text, true as "true",
            // 3 as "3".
            if (value != null && value != JSONObject.NULL && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }

    /** The object of a JSON text, of the type the reference names (fastjson); null when it is none. */
    public static <T> T getJsonByTypeReference(String json, com.alibaba.fastjson.TypeReference<T> type) {
        try {
            // fastjson reports bad text with a RuntimeException, so bad text gives null here.
            return com.alibaba.fastjson.JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The JSON text of a bean, from its getters (fastjson). */
    public static String getJsonFromObject(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
