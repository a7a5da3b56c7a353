/*
 * Config keys for the live module. Unlike the other key classes here, it does not extend
 * ModuleData, and colorScheme_main has no "attrs/" prefix.
 */
package com.zenbefen.android.factory.constants;

public class LiveModuleData {

	public static final String listBackground = "attrs/listBackground";
	
	/**
	 * LiveUtil.LoadLiveDetailStyle reads this key, and the value "1" selects the new detail page.
	 */
	public static final String liveDetailStyle = "attrs/liveDetailStyle";
	
	public static final String COLUMNSET="attrs/columnSet";
	
	public static final String ISINTERACT="attrs/isInteract";
	
	public static final String INITIALPLAYER="attrs/initialPlayer";
	
	public static final String colorScheme_main = "colorScheme/main";
}
