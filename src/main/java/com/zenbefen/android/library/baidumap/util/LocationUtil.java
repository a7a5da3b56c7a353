package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * The phone's position: the last fix the device holds, kept in Variable.LAT/LNG for the screens
 * that read it from there.
 */
public class LocationUtil {

    public static void getLocation(Context context, CurrentLocationListener listener) {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        if (last == null) {
            listener.onReceiveLocationFail();
            return;
        }
        Variable.LAT = String.valueOf(last.getLatitude());
        Variable.LNG = String.valueOf(last.getLongitude());
        BDLocation location = new BDLocation();
        location.setLatitude(last.getLatitude());
        location.setLongitude(last.getLongitude());
        listener.onReceiveLocationSuccess(location);
    }
}
