package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotDBbean;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The report count last seen for each followed spot topic: SpotFollowingAdapter shows a tip when
 * the server counts more. The topic id is kept in the noticetype column.
 */
public class SpotDBUtil {

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; null is written
     * as empty text.
     */
    private static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    public static SpotDBbean findDataById(FinalDb fdb, String topicId) {
        List<SpotDBbean> list = fdb.findAllByWhere(SpotDBbean.class, "noticetype='" + escape(topicId) + "'");
        // Returns the first row if several match, or null when the topic has none.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Keeps the bean as the one row of its topic. */
    public static void saveState(FinalDb fdb, SpotDBbean bean) {
        // The old row of the topic is deleted before the save, so each topic keeps one row and
        // findDataById reads the latest count.
        fdb.deleteByWhere(SpotDBbean.class, "noticetype='" + escape(bean.getNoticetype()) + "'");
        fdb.save(bean);
    }
}
