package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it makes (photos, recordings): its own external files
 * directory when there is one, else its private files directory. The path ends with a
 * separator, so callers append a file name to it directly.
 */
public class StorageUtils {

    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
