package com.zenbefen.android.factory.util;

import android.app.Activity;

/**
 * The recording permission of the voice screens.
 */
public class PermissionUtil {

    /** Whether the app may record. */
    public static boolean Audio(Activity activity) {
        return com.zenbefen.android.util.rom.PermissionUtil.checkPermission(
                com.zenbefen.android.util.rom.PermissionUtil.getAudioPermission());
    }

    /** Asks for it; the activity hears the answer under that request code. */
    public static void AudioPermission(Activity activity, int requestCode) {
        // Activity.requestPermissions exists from API 23. The answer arrives in the activity's
        // onRequestPermissionsResult with this requestCode.
        activity.requestPermissions(com.zenbefen.android.util.rom.PermissionUtil.getAudioPermission(), requestCode);
    }
}
