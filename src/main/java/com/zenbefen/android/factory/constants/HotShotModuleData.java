/*
 * Config keys under "attrs/" for the hotShot module, added to those of ModuleData.
 */
package com.zenbefen.android.factory.constants;

public class HotShotModuleData extends ModuleData {
	
	public static final String hotShot_community_sign = "attrs/hotShot_community_sign";
	/**
	 * HotShotConstants.hasActionBarBg reads this key, and any value other than "0" counts as set.
	 */
	public static final String hotShot_has_navColor = "attrs/hotShot_has_navColor";
	public static final String hotShotRecordTime = "attrs/hotShotRecordTime";
	
}
