/*
 * Supplies the HotLine module's colors and shared keys and flags, reading colors through
 * ConfigureUtils. The non-final String fields start empty and are plain static slots that other
 * code can overwrite at runtime.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class HotLineConstants {
	public static final int getMainColor(Map<String,String > module_data){
		// Reads "attrs/colorScheme" from the app-wide ConfigureUtils.config_map, with "#ffffff"
		// passed as the default.
		return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
	}
	
	/**
	 * Passes both the module map and the global map, with the button key and the main-color key,
	 * and ConfigureUtils picks the resulting color.
	 */
	public static final int getButtonBg(Map<String,String> module_data){
		return ConfigureUtils.getMultiColorByMain(module_data,ConfigureUtils.config_map,"attrs/button_backgroundcolor","attrs/colorScheme","#ffffff");
	}
	
	
	public static final String POST_ID = "id";
	public static final String GET_POST_TYPE = "get_post_type";
	public static String SHARE_NOTICE = "";
	public static String CAN_DELETE_MY_POST= "";
	public static String CAN_DELETE_MY_COMMENT= "";
	public static String IS_OPEN_SMS= "";
	public static String MANAGERCLIENTREPLY= "";
}
