package com.zenbefen.android.factory.listeners;

/**
 * 定位结果回调（旧包名，与 library.baidumap.bean.CurrentLocationListener 同一接口）
 */
public interface CurrentLocationListener extends com.zenbefen.android.library.baidumap.bean.CurrentLocationListener {
}
