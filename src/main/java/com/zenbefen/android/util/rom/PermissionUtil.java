package com.zenbefen.android.util.rom;

import android.Manifest;
import android.content.pm.PackageManager;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The runtime permissions that the camera, recording and upload screens ask for.
 */
public class PermissionUtil {

    /** Told how a request for permissions ended. */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getAudioPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Whether the app holds all of them. */
    public static boolean checkPermission(String[] permissions) {
        // An empty array gives true.
        for (String permission : permissions) {
            // Context.checkSelfPermission exists only from API 23 on. Any one missing permission
            // makes the whole set false.
            if (BaseApplication.getInstance().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
