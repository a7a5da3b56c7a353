package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.LikeBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The likes the user gave, kept on the device so a liked post shows as liked.
 */
public class LikeDbUtil {

    private static String escape(String value) {
        // Single quotes are doubled for the SQL literal; null becomes '' and matches empty strings
        // only.
        return value == null ? "" : value.replace("'", "''");
    }

    private static String where(String userId, String postId) {
        return "user_id='" + escape(userId) + "' and post_id='" + escape(postId) + "'";
    }

    /** The user's likes of that post (empty when not liked). */
    public static ArrayList<LikeBean> getFooterLikeDate(FinalDb fdb, String userId, String postId) {
        List<LikeBean> list = fdb.findAllByWhere(LikeBean.class, where(userId, postId));
        // A null from the database becomes an empty list; otherwise the rows are copied into a new
        // ArrayList.
        return list == null ? new ArrayList<LikeBean>() : new ArrayList<>(list);
    }

    public static void saveSupportDate(FinalDb fdb, String sign, String postId, String userId) {
        LikeBean bean = new LikeBean();
        bean.setSign(sign);
        bean.setPost_id(postId);
        bean.setUser_id(userId);
        // Nothing checks for an existing row, so saving twice adds a second one.
        fdb.save(bean);
    }

    public static void deleteLikeDate(FinalDb fdb, String userId, String postId) {
        // Deletes every row of the user and post, whatever their sign.
        fdb.deleteByWhere(LikeBean.class, where(userId, postId));
    }
}
