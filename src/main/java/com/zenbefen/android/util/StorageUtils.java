package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it makes (photos, recordings, videos).
 */
public class StorageUtils {

    /** The app's own folder on the device's external storage (else its files folder), ending in a separator. */
    public static String getPath(Context context) {
        // Null when external storage is not mounted, hence the internal fallback. Files under
        // either folder need no storage permission and are removed on uninstall.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "media");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
