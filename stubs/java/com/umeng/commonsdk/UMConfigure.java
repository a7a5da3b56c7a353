// Stand-in for the Umeng common SDK (com.umeng.commonsdk; the service cannot be had here): only
// the members the app calls. init registers nothing; it logs to logcat when logging is on.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    /**
     * pushSecret is ignored here; Umeng's own init uses it for its push service.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init " + context.getPackageName() + " device " + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
