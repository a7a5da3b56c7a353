package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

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

    /** The users (or login platforms) of an answer: an array of them, or one object. */
    public static ArrayList<UserBean> getSettingList(String json) throws Exception {
        ArrayList<UserBean> list = new ArrayList<>();
        String text = json.trim();
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            UserBean bean = new UserBean();
            for (Field f : UserBean.class.getDeclaredFields()) {
                if (f.getType() == String.class && !Modifier.isTransient(f.getModifiers()) && obj.has(f.getName())) {
                    f.setAccessible(true);
                    f.set(bean, parseJsonBykey(obj, f.getName()));
                }
            }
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
}
