package com.zenbefen.android.factory.constants;

/**
 * Base of the modules' config key constants (BikeModuleData, HotLineModuleData, ...).
 */
public class ModuleData {
}
