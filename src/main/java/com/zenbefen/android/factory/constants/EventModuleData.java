/*
 * Adds "attrs/..." path strings, and EventConstants.getCommunitySign reads communitySign through
 * ConfigureUtils.
 */
package com.zenbefen.android.factory.constants;

public class EventModuleData extends ModuleData {
	/**
	 * 活动专用
	 */
	public static final String communitySign = "attrs/communitySign";

	public static final String showAudioButton = "attrs/showAudioButton";

	public static final String showPicButton = "attrs/showPicButton";

	public static final String showVideoButton = "attrs/showVideoButton";
}
