/*
 * Reads the newest cached fix from the enabled providers right away, on the calling thread. The
 * listener is then called through a post to the main looper, even when getLocation was called from
 * the main thread. A success first writes the coordinates as text to Variable.LAT and
 * Variable.LNG. No fresh fix is ever requested, so a device with no cached fix reports failure.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * 定位：取设备最近一次的位置，记入 Variable.LAT/LNG，结果在主线程回调
 */
public class LocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final Location last = lastKnown(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With a null listener the fix is read but discarded, and Variable is left
                // unchanged.
                if (listener == null) {
                    return;
                }
                if (last == null) {
                    listener.onReceiveLocationFail();
                    return;
                }
                Variable.LAT = String.valueOf(last.getLatitude());
                Variable.LNG = String.valueOf(last.getLongitude());
                listener.onReceiveLocationSuccess(new BDLocation(last.getLatitude(), last.getLongitude(), ""));
            }
        });
    }

    /** The newest fix any provider holds, or null. */
    private static Location lastKnown(Context context) {
        // A SecurityException from missing location permission returns null, which the caller
        // reports as a failure.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest time. If gps holds a fix from time 1000 and
                // network one from time 2000, the network fix wins.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
