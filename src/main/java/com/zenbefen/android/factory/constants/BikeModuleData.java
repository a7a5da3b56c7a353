/*
 * Builds the "attrs/bike_column" path from BikeApi.BIKE_COLUMN as a compile-time constant.
 */
package com.zenbefen.android.factory.constants;

/**
 * 共享单车 模块相关数据
 */
public class BikeModuleData extends ModuleData {
    public static final String BIKE_COLUMN = "attrs/" + BikeApi.BIKE_COLUMN;

}
