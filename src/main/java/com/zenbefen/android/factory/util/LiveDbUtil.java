/*
 * Reads and deletes LiveDbBean rows in an afinal FinalDb by content_id. Each single quote in the
 * id is doubled before it is placed inside the quoted where clause, so an id like a'b becomes
 * content_id='a''b'.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LiveDbBean;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class LiveDbUtil {

    /**
     * Returns null for an empty id, a null database or any query exception, and a possibly empty
     * list on success, so callers must handle both results.
     */
    public static ArrayList<LiveDbBean> getDataById(FinalDb fdb, String content_id) {
        ArrayList<LiveDbBean> beanList = null;
        if (TextUtils.isEmpty(content_id) || fdb == null) {
            return beanList;
        }
        try {
            beanList = new ArrayList<>();
            beanList.addAll(fdb.findAllByWhere(LiveDbBean.class, "content_id='" + content_id.replace("'", "''") + "'"));
        } catch (Exception e) {
            beanList = null;
            e.printStackTrace();
        }
        return beanList;
    }

    public static void deleteById(FinalDb fdb, String content_id){
        if (TextUtils.isEmpty(content_id) || fdb == null) {
            return;
        }
        try {
            ArrayList<LiveDbBean> beanList = new ArrayList<>();
            beanList.addAll(fdb.findAllByWhere(LiveDbBean.class, "content_id='" + content_id.replace("'", "''") + "'"));
            // The delete runs only when the preceding query found at least one row. Any failure in
            // either step is printed and swallowed.
            if (beanList.size() > 0){
                fdb.deleteByWhere(LiveDbBean.class, "content_id='" + content_id.replace("'", "''") + "'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
