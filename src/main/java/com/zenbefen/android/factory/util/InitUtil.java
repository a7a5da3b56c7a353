package com.zenbefen.android.factory.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

/**
 * Start-up helpers.
 */
public class InitUtil {

    /** Asks the device's location again; the fix lands in Variable.LAT/LNG for the next request. */
    public static void initLocation(Context context) {
        // Both callbacks do nothing here; any use of the fix is left to LocationUtil, and a
        // failure is dropped.
        LocationUtil.getLocation(context, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
            }

            @Override
            public void onReceiveLocationFail() {
            }
        });
    }
}
