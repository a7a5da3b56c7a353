/*
 * Records which contents were opened, one FinalDb row per module id and content id, and answers
 * whether a pair was recorded. saveReaded asks isReaded first, so a pair is stored once.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/** The contents opened before (a row shows as read), kept in FinalDb by module and id. */
public class ReadedUtil {

    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return false;
        }
        // Every stored row is loaded and compared in memory, so each call costs more as rows grow.
        List<DBReadedBean> list = fdb.findAll(DBReadedBean.class);
        for (DBReadedBean bean : list) {
            // The module ids go through TextUtils.equals, so a null module id matches only a row
            // whose module id is null.
            if (id.equals(bean.getDataId()) && TextUtils.equals(module_id, bean.getModule_id())) {
                return true;
            }
        }
        return false;
    }

    public static void saveReaded(FinalDb fdb, String module_id, String id) {
        // With no database or an empty id nothing is stored, and a pair already recorded is not
        // saved again.
        if (fdb == null || TextUtils.isEmpty(id) || isReaded(fdb, module_id, id)) {
            return;
        }
        DBReadedBean bean = new DBReadedBean();
        bean.setDataId(id);
        bean.setModule_id(module_id);
        fdb.save(bean);
    }
}
