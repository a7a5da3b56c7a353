package com.zenbefen.android.factory.constants;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Colour, navigation bar and community sign lookups for the hot shot module.
 */
public class HotShotConstants {
	
	public static final int getMainColor(){
		// The default colour here is an empty string, unlike the white default used elsewhere.
		return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "");
	}
	
	/**
	 * The same key is passed as both the module key and the fallback key.
	 */
	public static final int getActionBarBg(Map<String,String> module_data){
		return ConfigureUtils.getMultiColorByMain(
				module_data, 
				ConfigureUtils.config_map, 
				"attrs/navBarBackground", 
				"attrs/navBarBackground", 
				"#ffffff");
	}
	
	/**
	 * 模块是否设置过导航条背景
	 * @param module_data
	 * @return
	 */
	public static final boolean hasActionBarBg(Map<String,String> module_data){
		// A missing flag is read as "0", so modules that never set it report false.
		String is_user_defined = ConfigureUtils.getSingleValue(module_data
				, HotShotModuleData.hotShot_has_navColor , "0");
		// This returns true when the flag differs from "0", so true means the flag is set.
		return !TextUtils.equals("0", is_user_defined);
	}
	
	public static final String getCommunitySign(Map<String,String> module_data){
		return ConfigureUtils.getMultiValue(module_data, HotShotModuleData.hotShot_community_sign, "");
	}

	public static final String ID = "id";
	
	public static String SHARE_NOTICE = "";
	public static String CAN_DELETE_MY_POST= "";
	public static String CAN_DELETE_MY_COMMENT= "";
	
}
