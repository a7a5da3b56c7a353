/*
 * Adds the "attrs/columnSet" config key to the keys inherited from ModuleData.
 */
package com.zenbefen.android.factory.constants;

public class HotLineModuleData extends ModuleData{
	public static final String columnSet = "attrs/columnSet";		
}
