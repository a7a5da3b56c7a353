/*
 * Keeps favourites on the device in a FinalDb table of FavorBean rows, keyed by the pair data_id
 * and module_id, and forwards cloud-favourite queries and deletions to the server. Local lookups
 * and deletions build their SQL condition through where and escape, so the same id pair matches
 * the same rows in each. handlerFavor does not read the table; it trusts the state the caller
 * passes in, which isFavor(FinalDb, ...) can supply, and reports the outcome through HandleFavor.
 * The network calls report through FavorListener from the request utility's callbacks.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.FavorBean;

import com.zenbefen.android.factory.variable.Variable;

import android.content.Context;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites kept on this device, one FavorBean row per item and module.
 */
public class FavoriteUtil {

    /** Told how a request to the cloud favourites went. */
    public interface FavorListener {
        void success(String response);

        void error();
    }

    /** Asked to read the favourite state and show it. */
    public interface IsFavor {
        void isFavorite();
    }

    /** Told whether a toggle added or removed the favourite. */
    public interface HandleFavor {
        void addFavorite();

        void removeFavorite();
    }

    /**
     * Only hands control to the callback and reads no state itself, so the IsFavor implementation
     * does the lookup and the display.
     */
    public static void isFavor(IsFavor isFavor) {
        isFavor.isFavorite();
    }

    public static boolean isFavor(FinalDb fdb, String dataId, String moduleId) {
        // True when at least one row matches both ids, so duplicate rows still count as one
        // favourite.
        return !fdb.findAllByWhere(FavorBean.class, where(dataId, moduleId)).isEmpty();
    }

    /** Removes the favourite when it is one, else saves the map's id, module_id, title, pic1 and the rest. */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handleFavor) {
        // The flag chooses the branch, not the database: passing true for an item that was never
        // saved deletes nothing but still calls removeFavorite.
        if (isFavor) {
            removeFavor(fdb, map.get("id"), map.get("module_id"));
            handleFavor.removeFavorite();
            return;
        }
        FavorBean bean = new FavorBean();
        bean.setData_id(map.get("id"));
        bean.setModule_id(map.get("module_id"));
        bean.setTitle(map.get("title"));
        bean.setPic1(map.get("pic1"));
        bean.setComment_count(map.get("comment_count"));
        // The save time is the current epoch milliseconds stored as text.
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        // save does not look for an existing row, so calling this with false for an item already
        // saved adds a second row with the same ids.
        fdb.save(bean);
        handleFavor.addFavorite();
    }

    public static void removeFavor(FinalDb fdb, String dataId, String moduleId) {
        // Deletes every row that has both ids; when no row matches, nothing happens and no error
        // is raised.
        fdb.deleteByWhere(FavorBean.class, where(dataId, moduleId));
    }

    public static void removeFavors(FinalDb fdb, List<String> dataIds, String moduleId) {
        // Each id gets its own delete statement under the same module; an empty list does nothing.
        for (String id : dataIds) {
            removeFavor(fdb, id, moduleId);
        }
    }

    /** Removes the bean's content ids (comma-joined) from the signed-in user's cloud favourites. */
    public static void removeNetFavor(final Context context, String sign, FavorBean bean, final FavorListener listener) {
        Map<String, String> params = new HashMap<>();
        // The token is read from the global Variable at call time, so the request runs as whoever
        // is signed in at that moment.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("app_uniqueid", bean.getApp_uniqueid());
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        params.put("content_id", bean.getContent_id());
        // The URL is built from api_map with the endpoint key and these query parameters, and the
        // reply arrives in one of the two listeners below.
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_delete", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A reply can arrive and still fail validation; that case reaches the
                        // listener as error, the same as a network failure.
                        if (ValidateHelper.isHogeValidData(context, response, false)) {
                            listener.success(response);
                        } else {
                            listener.error();
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
    }

    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String moduleId) {
        // The module id is escaped for quotes, so ab'c becomes module_id='ab''c' in the condition.
        return fdb.findAllByWhere(FavorBean.class, "module_id='" + escape(moduleId) + "'");
    }

    /** The favourites the raw SQL condition keeps. */
    public static List<FavorBean> getFavorListByWhere(FinalDb fdb, String where) {
        // The condition is passed to the database as given, with no escaping, so the caller must
        // quote its own values.
        return fdb.findAllByWhere(FavorBean.class, where);
    }

    private static String where(String dataId, String moduleId) {
        // For dataId 12 and moduleId news this yields data_id='12' and module_id='news'.
        return "data_id='" + escape(dataId) + "' and module_id='" + escape(moduleId) + "'";
    }

    private static String escape(String s) {
        // Doubling a single quote keeps it inside the SQL string literal, and null becomes an
        // empty literal so the condition stays well-formed.
        return s == null ? "" : s.replace("'", "''");
    }

    /**
     * Asks whether the content is in the signed-in user's cloud favourites
     * ("cloudCollection/favorite_is"): the listener gets the answer ("1" when it is).
     */
    public static void queryNetFavor(final Context context, String sign, FavorBean bean, final FavorListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        params.put("content_id", bean.getContent_id());
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_is", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Unlike removeNetFavor, the raw reply goes to success without validation,
                        // so the listener must read the answer itself.
                        listener.success(response);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
    }
}
