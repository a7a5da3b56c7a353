package com.zenbefen.android.factory.util.file;

import android.content.Context;

import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Where the app's own configuration files lie when they are not read from the apk
 * (Variable.IS_APK_CONFIG false); a sub-app's lie in a folder of its own id below it
 * (MultiAppsConfigureUtil.getAppConfigDir).
 */
public class WriteConfigures {

    public static String getConfigDir(Context context) {
        // The package name keeps each app's files apart; only the slash after it is added here, so
        // the constants must bring their own.
        return Variable.FILE_PATH + MultiAppsConfigureUtil.CONFIGZIPFDIR + context.getPackageName() + "/"
                + MultiAppsConfigureUtil.CONFIGZIPDIR;
    }
}
