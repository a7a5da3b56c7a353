/*
 * Keeps notice state and per-user likes in a local FinalDb database, building where clauses by
 * string concatenation with single quotes doubled by escape. Notice rows are keyed by noticetype:
 * saveState replaces existing rows of that type before saving, removeState deletes them, and
 * findDataById looks one up for the current user. Like rows are matched on sign, user_id and
 * post_id through likeWhere, so lookup and deletion use the same condition.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.HotLineLikeBean;
import com.zenbefen.android.factory.bean.HotLineMSGBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class HotLineDBUtil {

	// 转义单引号,防止拼接where条件时注入
	private static String escape(String value) {
		// A null value passes through and is concatenated as the text null, so the clause then
		// compares against 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	public static void saveState(FinalDb fdb, HotLineMSGBean bean) {
		// Deleting first means a saved notice replaces every earlier row with the same noticetype,
		// whatever its user_id.
		fdb.deleteByWhere(HotLineMSGBean.class, "noticetype='"+escape(bean.getNoticetype())+"'");
		fdb.save(bean);
	}

	public static void removeState(FinalDb fdb, String id) {
		// Deletes from the HotLineMSGBean table that saveState writes.
		fdb.deleteByWhere(HotLineMSGBean.class, "noticetype='"+escape(id)+"'");
	}

	public static List<HotLineMSGBean> findData(FinalDb fdb) {
		List<HotLineMSGBean> list = fdb.findAllByWhere(HotLineMSGBean.class, null);
		return list;
	}
	
	public static HotLineMSGBean findDataById(FinalDb fdb , String id) {
		// Also filters on the signed-in user id; if several rows match the first one is returned,
		// and null means none matched.
		List<HotLineMSGBean> list = fdb.findAllByWhere(HotLineMSGBean.class, "noticetype='"+escape(id)+"' and user_id='"+escape(Variable.SETTING_USER_ID)+"'");
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}

	private static String likeWhere(String sign, String userId, String postId) {
		return "sign='" + escape(sign) + "' and user_id='" + escape(userId) + "' and post_id='" + escape(postId) + "'";
	}

	/** The user's likes of that post in the module (empty when not liked). */
	public static ArrayList<HotLineLikeBean> getFooterLikeDate(FinalDb fdb, String sign, String userId, String postId) {
		List<HotLineLikeBean> list = fdb.findAllByWhere(HotLineLikeBean.class, likeWhere(sign, userId, postId));
		// Returns a new list that is never null, so callers can test isEmpty() to know whether the
		// post is liked.
		return list == null ? new ArrayList<HotLineLikeBean>() : new ArrayList<>(list);
	}

	/**
	 * The argument order here is sign, postId, userId, unlike the lookup and delete methods. Each
	 * call inserts a new row without checking for an existing like.
	 */
	public static void saveSupportDate(FinalDb fdb, String sign, String postId, String userId) {
		HotLineLikeBean bean = new HotLineLikeBean();
		bean.setSign(sign);
		bean.setPost_id(postId);
		bean.setUser_id(userId);
		fdb.save(bean);
	}

	public static void deleteLikeDate(FinalDb fdb, String sign, String userId, String postId) {
		// Removes every matching like row, so repeated saves for one post are all cleared.
		fdb.deleteByWhere(HotLineLikeBean.class, likeWhere(sign, userId, postId));
	}
}
