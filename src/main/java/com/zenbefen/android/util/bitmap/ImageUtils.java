package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmaps read from files. */
public class ImageUtils {

    /** The picture in that file, or null when it can't be read. */
    public static Bitmap getBitMapFromFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
