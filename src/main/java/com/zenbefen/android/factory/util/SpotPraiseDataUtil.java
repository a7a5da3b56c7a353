package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotPraiseBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The likes the user gave spot topics and threads, kept on the device so a liked one shows as liked.
 */
public class SpotPraiseDataUtil {

    private static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /** The user's likes of that topic or thread in the module (empty when not liked). */
    public static ArrayList<SpotPraiseBean> getSupportDate(FinalDb fdb, String sign, String spotId, String userId) {
        // Values are quote-escaped before being put in the SQL text. A null id matches as empty
        // text.
        List<SpotPraiseBean> list = fdb.findAllByWhere(SpotPraiseBean.class, "sign='" + escape(sign)
                + "' and spot_id='" + escape(spotId) + "' and user_id='" + escape(userId) + "'");
        // Never null: a fresh list is returned even when the database gives none.
        return list == null ? new ArrayList<SpotPraiseBean>() : new ArrayList<SpotPraiseBean>(list);
    }

    /**
     * Adds a row on every call without checking for an earlier one, so repeated calls leave
     * duplicate likes.
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String spotId, String userId) {
        SpotPraiseBean bean = new SpotPraiseBean();
        bean.setSign(sign);
        bean.setSpot_id(spotId);
        bean.setUser_id(userId);
        fdb.save(bean);
    }
}
