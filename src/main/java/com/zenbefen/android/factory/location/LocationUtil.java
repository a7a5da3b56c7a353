package com.zenbefen.android.factory.location;

/**
 * 定位（旧包名，即 library.baidumap.util.LocationUtil）
 */
public class LocationUtil extends com.zenbefen.android.library.baidumap.util.LocationUtil {
}
