package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen in the album, as bitmaps.
 */
public class Bimp {

    public static List<Bitmap> selectBitmap = new ArrayList<Bitmap>();
}
