/*
 * Turns a JSON array of sign-up entries into SignUpBean objects. Each field is copied as a string
 * through JsonUtil.parseJsonBykey, and the index picture is flattened into one URL string by
 * joining host, dir, filepath and filename. The local parseJsonBykey is a separate standalone
 * helper; getRegisterData does not call it.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpJsonUtil {

    /**
     * Returns "" rather than null when the object is null, the key is absent, or getString throws,
     * so callers never need a null check.
     */
    public static String parseJsonBykey(JSONObject json, String key)
    {
        String value = "";
        if (json != null && json.has(key)) {
            try {
                value = json.getString(key);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    public static List<SignUpBean> getRegisterData(String data)
    {
        // The list is all-or-nothing: if the array text or any element fails to parse, the outer
        // catch empties it, so the caller never gets a partial list.
        List<SignUpBean> list = new ArrayList<>();
        try {
            JSONArray array=new JSONArray(data);
            for (int i = 0,k=array.length(); i <k ; i++) {
                JSONObject jsonObject=array.getJSONObject(i);
                SignUpBean bean=new SignUpBean();
                bean.setId(JsonUtil.parseJsonBykey(jsonObject,"id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setStatus(JsonUtil.parseJsonBykey(jsonObject, "status"));
                bean.setIs_login(JsonUtil.parseJsonBykey(jsonObject, "is_login"));
                // The JSON key processed_count is stored through setCount, so the key and setter
                // names differ here.
                bean.setCount(JsonUtil.parseJsonBykey(jsonObject, "processed_count"));
                bean.setIs_verifycode(JsonUtil.parseJsonBykey(jsonObject, "is_verifycode"));
                bean.setIs_credit(JsonUtil.parseJsonBykey(jsonObject, "is_credit"));
                bean.setUrl(JsonUtil.parseJsonBykey(jsonObject, "url"));
                bean.setProcess(JsonUtil.parseJsonBykey(jsonObject, "process"));
                bean.setProcess_status(JsonUtil.parseJsonBykey(jsonObject, "process_status"));
                bean.setApply_status(JsonUtil.parseJsonBykey(jsonObject, "apply_status"));
                bean.setActive_status(JsonUtil.parseJsonBykey(jsonObject, "active_status"));
                bean.setPrize(JsonUtil.parseJsonBykey(jsonObject, "prize"));
                bean.setApply_nums(JsonUtil.parseJsonBykey(jsonObject, "apply_nums"));
                try {
                    StringBuilder stringBuffer = new StringBuilder();
                    // A non-empty indexpic is read as a nested object; otherwise the four parts
                    // are read from the entry itself. For example host "h/", dir "d/", filepath
                    // "p/" and filename "f.jpg" join to "h/d/p/f.jpg".
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject,"indexpic"))) {
                        // If indexpic is a plain string instead of an object, this throws and the
                        // inner catch skips only the picture.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("indexpic");
                        stringBuffer.append(JsonUtil.parseJsonBykey(jsonObject1,"host"))
                                .append(JsonUtil.parseJsonBykey(jsonObject1,"dir"))
                                .append(JsonUtil.parseJsonBykey(jsonObject1,"filepath"))
                                .append(JsonUtil.parseJsonBykey(jsonObject1,"filename"));
                        bean.setIndexpic(stringBuffer.toString());
                    } else {
                        stringBuffer.append(JsonUtil.parseJsonBykey(jsonObject,"host"))
                                .append(JsonUtil.parseJsonBykey(jsonObject,"dir"))
                                .append(JsonUtil.parseJsonBykey(jsonObject,"filepath"))
                                .append(JsonUtil.parseJsonBykey(jsonObject,"filename"));
                        bean.setIndexpic(stringBuffer.toString());
                    }
                }catch (Exception e){

                }
                list.add(bean);

            }
        } catch (Exception e) {
            list.clear();
        }

        return list;
    }

}
