package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

/** Where the app keeps the pictures it makes (photos, thumbnails). */
public class StorageUtils {

    /** The app's picture directory on external storage (its files dir when there is none), ending with a separator. */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
