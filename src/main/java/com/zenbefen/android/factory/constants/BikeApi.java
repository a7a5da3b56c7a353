/*
 * Holds bare key strings, each equal to its constant's name in lower case; BikeModuleData prefixes
 * BIKE_COLUMN with "attrs/" to make a path.
 */
package com.zenbefen.android.factory.constants;

/**
 * 共享单车的接口地址
 */

public class BikeApi {

    public static final String GET_STATION = "get_station";
    public static final String GET_STATION_ALL = "get_station_all";
    public static final String GET_STATION_DETAIL = "get_station_detail";
    public static final String GET_REGION = "get_region";
    public static final String BIKE_COLUMN = "bike_column";
    public static final String GET_STATION_IMG = "get_station_img";
    public static final String GET_NOTICE = "get_notice";
    public static final String GET_ANNOUNCEMENT = "get_announcement";
}
