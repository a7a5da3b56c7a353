/*
 * Static helpers that build the API URLs a news detail screen calls: related content, comment
 * count, hot comments, praise, "ding" info and action, and comment voting. Each one reads the base
 * URL from detailApi under a bare key when that map is non-null. Otherwise it reads
 * ConfigureUtils.api_map under the same key prefixed with "publish/" or "comment/". Query values
 * are then either appended as "&name=value" text or handed to ConfigureUtils.getUrl as a parameter
 * map. Only the title and keywords are URL-encoded.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailApiUtil {

    /**
     * Builds the related-content URL for the given news item (three results).
     */
    public static String getAboutNewsUrl(Map<String, String> detailApi, NewsDetailBean bean) {
        // The parameters all begin with "&", so the configured URL must already hold a query
        // string. For content 12 in column 3 the result ends
        // "&exclude_id=12&column_id=3&title=…&count=3".
        StringBuilder builder = new StringBuilder();
        if (detailApi != null) {
            builder.append(ConfigureUtils.getUrl(detailApi, "related_content_url"));
        } else {
            builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url"));
        }
        builder.append("&exclude_id=");
        builder.append(bean.getContent_id());
        builder.append("&column_id=");
        builder.append(bean.getColumn_id());
        builder.append("&title=");
        // Title and keywords are free text, so they are encoded; the id values are appended raw.
        builder.append((EncodeUtils.urlEncode(bean.getTitle())));
        builder.append("&bundle_id=");
        builder.append(bean.getBundle_id());
        builder.append("&keywords=");
        builder.append((EncodeUtils.urlEncode(bean.getKeywords())));
        builder.append("&count=3");
        return builder.toString();
    }

    /**
     * No parameters are added; callers get the configured comment URL as it stands.
     */
    public static String getCommentCountUrl(Map<String, String> detailApi) {
        if (detailApi != null) {
            return ConfigureUtils.getUrl(detailApi, "comment_url");
        } else {
            return ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url");
        }
    }

    public static String getHotCommentListUrl(Map<String, String> detailApi, NewsDetailBean bean, String cmid) {
        // A null bean yields an empty string here, while getCommentPariseAction yields null.
        if (bean == null) {
            return "";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmid", cmid);
        // The server names differ from the bean's: app_uniqueid carries the bundle id,
        // mod_uniqueid the module id and content_id the content_fromid. cmid is passed as given.
        map.put("app_uniqueid", bean.getBundle_id());
        map.put("mod_uniqueid", bean.getModule_id());
        map.put("content_id", bean.getContent_fromid());
        map.put("column_id", bean.getColumn_id());
        map.put("type", "1");
        if (detailApi != null) {
            return ConfigureUtils.getUrl(detailApi, "comment_hot_url", map);
        } else {
            return ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", map);
        }

    }

    /**
     * Requires a non-null bean. It uses the same parameter set as getPariseInfoUrl but the
     * "praise" key.
     */
    public static String getRewardUrl(Map<String, String> detailApi, NewsDetailBean bean, String fun) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bundle_id", bean.getBundle_id());
        map.put("module_id", bean.getModule_id());
        map.put("column_id", bean.getColumn_id());
        map.put("content_fromid", bean.getContent_fromid());
        map.put("type", "1");
        if (detailApi != null) {
            return ConfigureUtils.getUrl(detailApi, "praise", map);
        } else {
            return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise", map);
        }
    }

    public static String getDingInfoUrl(Map<String, String> detailApi, String id) {
        if (detailApi != null) {
            // id is concatenated without encoding, so a null id becomes the text "id=null".
            return ConfigureUtils.getUrl(detailApi, "web") + "&id=" + id;
        } else {
            return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web") + "&id=" + id;
        }
    }

    /**
     * Built the same way as getDingInfoUrl, but on the "operation_confirm" endpoint.
     */
    public static String getDingActionUrl(Map<String, String> detailApi, String id) {
        String innerurl;
        if (detailApi != null) {
            innerurl = ConfigureUtils.getUrl(detailApi, "operation_confirm") + "&id=" + id;
        } else {
            innerurl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/operation_confirm") + "&id=" + id;
        }
        return innerurl;
    }

    /**
     * Requires a non-null bean. The map-based getUrl call adds the parameters instead of manual
     * "&" concatenation.
     */
    public static String getPariseInfoUrl(Map<String, String> detailApi, NewsDetailBean bean) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("module_id", bean.getModule_id());
        map.put("bundle_id", bean.getBundle_id());
        map.put("column_id", bean.getColumn_id());
        map.put("content_fromid", bean.getContent_fromid());
        map.put("type", "1");
        String innerUrl = "";
        if (detailApi != null) {
            innerUrl = ConfigureUtils.getUrl(detailApi, "praise_info", map);
        } else {
            innerUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise_info", map);
        }
        return innerUrl;
    }

    public static String getCommentPariseAction(Map<String, String> detailApi, CommentBean bean) {
        if (bean == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (detailApi != null) {
            // Like the other methods, the unprefixed key "comment_vote_url" is used for detailApi.
            builder.append(ConfigureUtils.getUrl(detailApi, "comment_vote_url"));
        } else {
            builder.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url"));
        }
        // Every value comes from the comment bean itself rather than the news item, and none is
        // encoded.
        builder.append("&app_uniqueid=");
        builder.append(bean.getApp_uniqueid());
        builder.append("&mod_uniqueid=");
        builder.append(bean.getMod_uniqueid());
        builder.append("&content_id=");
        builder.append(bean.getContentID());
        builder.append("&id=");
        builder.append(bean.getId());
        builder.append("&cmid=");
        builder.append(bean.getCmid());
        return builder.toString();
    }
}
