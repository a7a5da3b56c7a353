/*
 * Checks by package name whether two map apps are installed, converts a BD-09 point to GCJ-02, and
 * opens the second app's navigation through a view intent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseApplication;

/**
 * 实时公交：外部导航应用的检测、坐标换算和调起
 */
public class RealTimeBusUtil {

    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String GAODE_MAP = "com.autonavi.minimap";

    public static boolean isInstallBaiMap() {
        return isInstalled(BAIDU_MAP);
    }

    public static boolean isInstallGaoDeMap() {
        return isInstalled(GAODE_MAP);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 百度坐标（BD-09）换成国测局坐标（GCJ-02） */
    public static LatLng bd2gcj(LatLng bd) {
        // The point is shifted by the fixed offsets, turned into polar form with small sine and
        // cosine corrections to its radius and angle, and turned back.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // LatLng takes latitude first, so the sine part gives the latitude and the cosine part the
        // longitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** 调起高德地图导航到给出的点 */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat,
                                        String lon, String dev, String style) {
        String uri = "androidamap://navi?sourceApplication=" + sourceApplication + "&poiname=" + poiname
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package set, only that app can take the intent; call isInstallGaoDeMap first,
        // as startActivity throws when no app can.
        intent.setPackage(GAODE_MAP);
        // Needed when the context is not an activity, since such a start must open a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
