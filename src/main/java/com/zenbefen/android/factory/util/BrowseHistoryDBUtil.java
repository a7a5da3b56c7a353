/*
 * Writes one history row per opened content into FinalDb's table of BrowseHistoryBean. The short
 * save fills publish_time and brief with empty strings and hands over to the full one. The full
 * save first deletes earlier rows for the same item, then stores a new row stamped with the
 * current time.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/** Keeps the contents the user opened, newest last; a content opened again moves to the end. */
public class BrowseHistoryDBUtil {

    /** As below, without a brief. */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String img_url,
                            String outlink, String module_id, String title) {
        save(fdb, content_id, id, content_fromid, img_url, outlink, module_id, title, "", "");
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String img_url,
                            String outlink, String module_id, String title, String publish_time, String brief) {
        // Without a database or an id nothing is stored.
        if (fdb == null || TextUtils.isEmpty(id)) {
            return;
        }
        // Every row is loaded and scanned, so the cost grows with the size of the history.
        List<BrowseHistoryBean> old = fdb.findAll(BrowseHistoryBean.class);
        for (BrowseHistoryBean bean : old) {
            // A row matches on both data id and module id; TextUtils.equals lets two null module
            // ids match.
            if (id.equals(bean.getData_id()) && TextUtils.equals(module_id, bean.getModule_id())) {
                fdb.delete(bean);
            }
        }
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.setContent_id(content_id);
        bean.setData_id(id);
        bean.setContent_fromid(content_fromid);
        bean.setImg_url(img_url);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        bean.setPublish_time(publish_time);
        bean.setBrief(brief);
        // The stamp is taken at saving time, so a reopened item carries a later time than the rows
        // left in place.
        bean.setSave_time(System.currentTimeMillis());
        fdb.save(bean);
    }
}
