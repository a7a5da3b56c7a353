package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures decoded for showing.
 */
public class ImageUtils {

    /**
     * Returns null when the resource cannot be decoded as a picture.
     */
    public static Bitmap getBitMapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** The picture at the path (null if unreadable). */
    public static Bitmap getBitMapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
