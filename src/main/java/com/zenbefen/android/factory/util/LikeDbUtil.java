package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.LikeBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * The likes given on this device, a LikeBean row per user and post, so a detail shows its like
 * state without asking the server.
 */
public class LikeDbUtil {

    /** The user's likes of that post (empty when not liked). */
    public static ArrayList<LikeBean> getFooterLikeDate(FinalDb fdb, String userId, String dataId) {
        return new ArrayList<>(fdb.findAllByWhere(LikeBean.class, where(userId, dataId)));
    }

    public static void saveSupportDate(FinalDb fdb, String sign, String dataId, String userId) {
        LikeBean bean = new LikeBean();
        bean.setSign(sign);
        bean.setDataId(dataId);
        bean.setUserId(userId);
        bean.setSaveTime(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    public static void deleteLikeDate(FinalDb fdb, String userId, String dataId) {
        fdb.deleteByWhere(LikeBean.class, where(userId, dataId));
    }

    private static String where(String userId, String dataId) {
        return "userId=" + quote(userId) + " and dataId=" + quote(dataId);
    }

    private static String quote(String s) {
        return "'" + (s == null ? "" : s.replace("'", "''")) + "'";
    }
}
