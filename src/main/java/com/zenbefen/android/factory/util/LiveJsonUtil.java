/*
 * Turns JSON text from the server into beans: an array of live channels into LiveSpotBean items,
 * and a news listing into NewsBean items with optional slide items first. News items are then
 * checked against the stored DBReadedBean rows in one query to set their read flag. Image URLs are
 * the host, dir, filepath and filename fields joined with no separator. Optional nested parts are
 * parsed in their own try blocks, so a missing piece leaves a field unset without dropping the
 * item.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.LiveSpotBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveJsonUtil {
    // 转义单引号，避免拼接到 where 条件中的值破坏语句
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * All or nothing: any exception, from the outer array or from reading one element as an
     * object, clears the list, so callers get an empty list rather than a partial one or null.
     */
    public static ArrayList<LiveSpotBean> getLiveData(String data) {
        ArrayList<LiveSpotBean> list = new ArrayList<LiveSpotBean>();
        try {
            JSONArray array = new JSONArray(data);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                LiveSpotBean bean = new LiveSpotBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                // cur_program is optional; without it program and time stay unset but the item is
                // still added.
                try {
                    JSONObject object = obj.getJSONObject("cur_program");
                    bean.setProgram(JsonUtil.parseJsonBykey(object, "program"));
                    bean.setTime(JsonUtil.parseJsonBykey(object, "start_time"));
                } catch (Exception e) {
                }
                try {
                    // Example: host h/, dir d/, filepath p/ and filename f.jpg give h/d/p/f.jpg; a
                    // missing logo or rectangle leaves the logo unset.
                    JSONObject imgObj = obj.getJSONObject("logo").getJSONObject(
                            "rectangle");
                    StringBuilder sb = new StringBuilder();
                    sb.append(JsonUtil.parseJsonBykey(imgObj, "host")).append(JsonUtil.parseJsonBykey(imgObj, "dir")).append(JsonUtil.parseJsonBykey(imgObj, "filepath")).append(JsonUtil.parseJsonBykey(imgObj, "filename"));
                    bean.setLogo(sb.toString());
                } catch (Exception e) {
                }
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Unlike getLiveData, a failure keeps what was parsed so far, since the outer catch returns
     * the list as built. Text starting with { is an object whose list array holds the items; any
     * other text is parsed as the array itself.
     */
    public static ArrayList<NewsBean> getLiveSpotSlid(FinalDb fdb, String data, int offset) {
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        try {
            JSONArray array = null;
            if (data.startsWith("{")){
                JSONObject root = new JSONObject(data);

                // Slides are read only when offset is zero or less, that is for the first page; an
                // error stops the remaining slides, but the list below is still parsed.
                if (offset <= 0){
                    try {
                        JSONArray slide_array = root.getJSONArray("slide");
                        int slide_len = slide_array.length();
                        for(int slidex = 0; slidex < slide_len; slidex++) {
                            NewsBean bean = new NewsBean();
                            JSONObject obj = slide_array.getJSONObject(slidex);
                            String id = JsonUtil.parseJsonBykey(obj, "id");
                            bean.setId(id);
                            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
                            bean.setPublish_user(JsonUtil.parseJsonBykey(obj, "publish_user"));
                            bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
                            bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
                            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
                            bean.setSub_title(JsonUtil.parseJsonBykey(obj, "subtitle"));
                            bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));

                            try {
                                // indexpic is read as text and parsed again as an object; if that
                                // fails the image URL stays unset.
                                JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
                                StringBuilder sb = new StringBuilder();
                                sb.append(JsonUtil.parseJsonBykey(img_obj, "host")).append(JsonUtil.parseJsonBykey(img_obj, "dir")).append(JsonUtil.parseJsonBykey(img_obj, "filepath")).append(JsonUtil.parseJsonBykey(img_obj, "filename"));
                                bean.setImgUrl(sb.toString());
                            }catch (Exception e){}

                            List<String> child_datas = new ArrayList<String>();
                            // Slides get child images only when childs_data is present, whereas
                            // list items below always get a list, possibly empty.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "childs_data"))){
                                JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(obj, "childs_data"));
                                int child_len = child_array.length();
                                for (int j = 0; j < child_len; j++) {
                                    JSONObject child_obj = child_array.getJSONObject(j);
                                    // Entries without a host are skipped, so child_datas can be
                                    // shorter than the array.
                                    if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(JsonUtil.parseJsonBykey(child_obj, "host")).append(JsonUtil.parseJsonBykey(child_obj, "dir")).append(JsonUtil.parseJsonBykey(child_obj, "filepath")).append(JsonUtil.parseJsonBykey(child_obj, "filename"));
                                        child_datas.add(sb.toString());
                                    }

                                }
                                bean.setChild_datas(child_datas);
                            }
                            // Slides never enter items or the id string, so they are never marked
                            // read.
                            bean.setSlide(true);
                            list.add(bean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                array = root.getJSONArray("list");
            }else{
                array = new JSONArray(data);
            }

            StringBuilder builder = new StringBuilder();
            HashMap<String, NewsBean> items = new HashMap<>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                NewsBean bean = new NewsBean();
                JSONObject obj = array.getJSONObject(i);
                String id = JsonUtil.parseJsonBykey(obj, "id");
                bean.setId(id);
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
                bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
                bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
                bean.setCreate_user(JsonUtil.parseJsonBykey(obj, "create_user"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
                bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
                bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(obj,"is_have_content_tuji"));
                bean.setIs_have_content_video(JsonUtil.parseJsonBykey(obj,"is_have_content_video"));

                try {
                    JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
                    StringBuilder sb = new StringBuilder();
                    sb.append(JsonUtil.parseJsonBykey(img_obj, "host")).append(JsonUtil.parseJsonBykey(img_obj, "dir")).append(JsonUtil.parseJsonBykey(img_obj, "filepath")).append(JsonUtil.parseJsonBykey(img_obj, "filename"));
                    bean.setImgUrl(sb.toString());
                }catch (Exception e){}

                List<String> child_datas = new ArrayList<String>();
                try {
                    JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(obj, "childs_data"));
                    int child_len = child_array.length();
                    for (int j = 0; j < child_len; j++) {
                        JSONObject child_obj = child_array.getJSONObject(j);
                        if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(JsonUtil.parseJsonBykey(child_obj, "host")).append(JsonUtil.parseJsonBykey(child_obj, "dir")).append(JsonUtil.parseJsonBykey(child_obj, "filepath")).append(JsonUtil.parseJsonBykey(child_obj, "filename"));
                            child_datas.add(sb.toString());
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                bean.setChild_datas(child_datas);

                // Collects ids as ,'a','b'; substring(1) later drops the leading comma to give
                // dataId in ('a','b'), and each id is escaped because it lands inside quotes.
                builder.append(",'" + escapeSql(id) + "'");
                bean.setRead(false);
                list.add(bean);
                // With duplicate ids the map keeps the last bean, so only that one can be marked
                // read, while every copy stays in the list.
                items.put(id, bean);
            }

            // Every list item starts unread, and one query over all collected ids flips those with
            // a DBReadedBean row; an empty list array skips the query, and errors in the lookup
            // are swallowed, leaving items unread.
            if (builder.length() > 0) {
                try {
                    List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class,
                            "dataId in (" + builder.substring(1) + ")");
                    if (rs != null && rs.size() >= 0) {
                        int rslen = rs.size();
                        for (int f = 0; f < rslen; f++) {
                            DBReadedBean b = rs.get(f);
                            items.get(b.getDataId()).setRead(true);
                        }
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
