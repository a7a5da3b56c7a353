/*
 * Parses news payloads into NewsBean lists and marks items the user has already read. Text
 * starting with "{" is an object whose "slide" array is parsed first into beans flagged as slides,
 * followed by its "list" array; any other text is parsed as a bare list array. List beans start
 * unread and are mapped by id. One FinalDb query then finds which of those ids exist as
 * DBReadedBean rows and flips those beans to read. Every failure is caught, so the caller always
 * gets a list, possibly partial or empty.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusJsonUtil {
    /**
     * Gives "" for a null object, an absent key or a read error.
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        String result = "";
        if (object != null && object.has(key)) {
            try {
                result = object.getString(key);
            } catch (JSONException e) {
                result = "";
            }
        }
        return result;
    }

    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String data) {
        ArrayList<NewsBean> NewsBeans       = new ArrayList<NewsBean>();
        HashMap<String, NewsBean> beanMaps  = null;
        JSONArray array                     = null;
        try {
            // Only a leading "{" selects the object form, so leading whitespace falls through to
            // the array branch. A null data throws here and yields an empty list.
            if(data.startsWith("{")){
                JSONObject objs         = new JSONObject(data);
                try {
                    // Slide errors are caught separately, so the "list" array is still parsed.
                    // Slides built before the failure are kept.
                    JSONArray slide     = objs.getJSONArray("slide");
                    int maxs            = slide.length();
                    for (int j = 0; j < maxs; j++) {
                        NewsBean bean   = new NewsBean();
                        JSONObject object       = slide.getJSONObject(j);
                        String id = parseJsonBykey(object, "id");
                        bean.setId(id);
                        bean.setTitle(parseJsonBykey(object, "title"));
                        bean.setBrief(parseJsonBykey(object, "brief"));
                        bean.setModule_id(parseJsonBykey(object, "module_id"));
                        bean.setOutlink(parseJsonBykey(object, "outlink"));
                        bean.setPublish_time(parseJsonBykey(object, "publish_time"));
                        bean.setPublish_user(parseJsonBykey(object, "publish_user"));
                        bean.setSource(parseJsonBykey(object, "source"));
                        bean.setCssid(parseJsonBykey(object, "cssid"));
                        bean.setContent_fromid(parseJsonBykey(object, "content_fromid"));
                        bean.setSub_title(parseJsonBykey(object, "subtitle"));
                        bean.setColumn_name(parseJsonBykey(object,"column_name"));
                        try {
                            // indexpic is read as a string and parsed again; when it is absent, ""
                            // fails to parse and imgUrl stays unset.
                            JSONObject img_obj = new JSONObject(parseJsonBykey(object, "indexpic"));
                            String imgurl = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir")
                                    + parseJsonBykey(img_obj, "filepath") + parseJsonBykey(img_obj, "filename");
                            bean.setImgUrl(imgurl);
                        }catch (Exception e){}
                        List<String> child_datas = new ArrayList<String>();

                        // Children are parsed only when childs_data is non-empty, and entries
                        // without a host are skipped. A bad child throws to the slide-level catch
                        // and stops the remaining slides.
                        if(!Util.isEmpty(parseJsonBykey(object, "childs_data"))){
                            JSONArray child_array = new JSONArray( parseJsonBykey(object, "childs_data"));
                            int childSize = child_array.length();
                            for(int k = 0; k < childSize; k++){
                                JSONObject child_obj = child_array.getJSONObject(k);

                                if( !TextUtils.isEmpty(parseJsonBykey(child_obj, "host"))){
                                    String imgurl = parseJsonBykey(child_obj, "host") + parseJsonBykey(child_obj, "dir")
                                            + parseJsonBykey(child_obj, "filepath") + parseJsonBykey(child_obj, "filename");
                                    child_datas.add(imgurl);
                                }
                            }
                            bean.setChild_datas(child_datas);
                        }

                        // Slides are not added to the id map, so their read state is never
                        // checked.
                        bean.setSlide(true);

                        NewsBeans.add(bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A missing "list" throws to the outer catch, and the result then holds only the
                // slides.
                array = objs.getJSONArray("list");
            }else {
                array = new JSONArray(data);
            }

            // Each id is appended as ",'id'", and substring(1) drops the leading comma. For
            // example, ids 1 and o'k give "dataId in ('1','o''k')".
            StringBuilder builder = new StringBuilder();
            beanMaps = new HashMap<String, NewsBean>();
            int max = array.length();
            for(int j = 0; j < max; j ++){
                NewsBean bean = new NewsBean();
                JSONObject object = array.getJSONObject(j);
                String id = parseJsonBykey(object, "id");
                bean.setId(id);
                bean.setTitle(parseJsonBykey(object, "title"));
                bean.setBrief(parseJsonBykey(object, "brief"));
                bean.setModule_id(parseJsonBykey(object, "module_id"));
                bean.setOutlink(parseJsonBykey(object, "outlink"));
                bean.setPublish_time(parseJsonBykey(object, "publish_time"));
                bean.setCssid(parseJsonBykey(object,"cssid"));
                bean.setSource(parseJsonBykey(object,"source"));
                bean.setContent_fromid(parseJsonBykey(object,"content_fromid"));
                bean.setColumn_name(parseJsonBykey(object, "column_name"));
                bean.setKeywords(parseJsonBykey(object,"keywords"));

                try {
                    JSONObject img_obj = new JSONObject(parseJsonBykey(object, "indexpic"));
                    String imgurl = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir")
                            + parseJsonBykey(img_obj, "filepath") + parseJsonBykey(img_obj, "filename");
                    bean.setImgUrl(imgurl);
                }catch (Exception e){}
                List<String> child_datas = new ArrayList<String>();
                try {
                    // Unlike the slide branch, a missing or empty childs_data throws here and is
                    // logged, leaving an empty child list.
                    JSONArray child_array = new JSONArray( parseJsonBykey(object, "childs_data"));
                    int childSize = child_array.length();
                    for(int k = 0; k < childSize; k++){
                        JSONObject child_obj = child_array.getJSONObject(k);

                        if( !TextUtils.isEmpty(parseJsonBykey(child_obj, "host"))){
                            String imgurl = parseJsonBykey(child_obj, "host") + parseJsonBykey(child_obj, "dir")
                                    + parseJsonBykey(child_obj, "filepath") + parseJsonBykey(child_obj, "filename");
                            child_datas.add(imgurl);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setChild_datas(child_datas);
                // escape quotes so the id stays inside its SQL string literal
                builder.append(",'" + id.replace("'", "''") + "'");


                // Every list bean starts unread; only ids found by the query below are flipped to
                // read.
                bean.setRead(false);
                NewsBeans.add(bean);
                // With duplicate ids the later bean replaces the earlier one in the map, so only
                // the last bean with that id can be marked read.
                beanMaps.put(id, bean);
            }

            // An empty list array builds no query, which avoids an "in ()" clause.
            if(builder.length() > 0){
                String sql = "dataId in (" + builder.substring(1) + ")";
                try {
                    List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class, sql);
                    if (rs != null && rs.size() >= 0) {
                        int max2 = rs.size();

                        for (int j = 0; j < max2; j++) {
                            DBReadedBean bean = rs.get(j);
                            // Each returned row's dataId finds its bean through the map. Any
                            // exception in this block is swallowed, leaving the remaining beans
                            // unread.
                            beanMaps.get(bean.getDataId()).setRead(true);
                        }
                    }
                }catch (Exception e){

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slides come first, then list items in payload order.
        return NewsBeans;
    }
}
