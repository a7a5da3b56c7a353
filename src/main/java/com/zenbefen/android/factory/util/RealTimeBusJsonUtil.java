package com.zenbefen.android.factory.util;

/**
 * 实时公交的图片列表解析，与 BusJsonUtil 相同
 */
public class RealTimeBusJsonUtil extends BusJsonUtil {
}
