package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SupportBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * The praises (likes) this phone has given, kept in the database per module, item and user.
 */
public class SupportUtil {

	/** The praises the user gave the item of the module's sign. */
	public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
		ArrayList<SupportBean> found = new ArrayList<SupportBean>();
		// Reads every row and filters in memory, so the cost grows with all the praises stored.
		for (SupportBean bean : fdb.findAll(SupportBean.class)) {
			if (eq(bean.getSign(), sign) && eq(bean.getCid(), id) && eq(bean.getUser_id(), userId)) {
				found.add(bean);
			}
		}
		return found;
	}

	/** The same for a guest, whose praises stand under the phone's anonymous user id. */
	public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id, String anonymousId) {
		return getSupportDate(fdb, sign, id, anonymousId);
	}

	/**
	 * Null-aware equality: null matches only null.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
