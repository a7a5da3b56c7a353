package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * Told how a location request ended.
 */
public interface CurrentLocationListener {

    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
