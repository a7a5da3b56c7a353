/*
 * Holds key strings and three static helpers that read colour and text settings for a module
 * through ConfigureUtils. Each helper passes module_data and one or more "attrs/..." paths and
 * returns whatever ConfigureUtils returns.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class EventConstants {

    public static final String ID = "id";
    public static final String IS_FROM_DETAIL = "is_from_detail";
    public static final String POST_ID = "post_id";
    /**
     * This field and the string fields below it are not final, so any code may reassign them at
     * run time.
     */
    public static String VIDEO_BRIEF = "settings_video_brief";
    public static String LIST_MULTISELECT = "settings_multiselect";
    public static String LIST_RADIO = "settings_radio";
    public static String LIST_ATTENCHMENT = "settings_attenchment";
    public static String LIST_MULTITEXT = "settings_multiText";
    public static String LIST_SINGLE = "settings_single_list";
    public static String LIST_SELECTED_IDS = "settings_selected_list";
    public static String LIST_SELECTED_TEXT = "settings_selected_text_list";
    public static String CHOICE_BEAN = "settings_choice_bean";
    public static String UPDATE = "settings_update";
    public static String TYPE = "settings_type";
    public static String BRIEF = "settings_brief";
	public static String SHARE_NOTICE = "";
	public static String CAN_DELETE_MY_POST = "";
	public static String CAN_DELETE_MY_COMMENT = "";

	/**
	 * Passes module_data, the shared ConfigureUtils.config_map, the same title-colour path twice
	 * and "#ffffff", and returns the int that ConfigureUtils gives back.
	 */
	public static final int getTitleColor(Map<String,String> module_data){
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff");
    }

    /**
     * Same call shape as getTitleColor, but with a different second path, "attrs/colorScheme".
     */
    public static final int getButtonBg(Map<String,String> module_data){
		return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
    }

    /**
     * On null module_data it returns "" without calling ConfigureUtils; otherwise it reads
     * EventModuleData.communitySign through getMultiValue, passing "" as the last argument.
     */
    public final static String getCommunitySign(Map<String, String> module_data) {
		return module_data == null ? "" : ConfigureUtils.getMultiValue(
				module_data, EventModuleData.communitySign, "");
	}
}
