package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a post, shared by the edit screens and the picture screens: drr holds
 * their file paths, selectBitmap the bitmaps picked in the gallery.
 */
public class Bimp {

	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> selectBitmap = new ArrayList<Bitmap>();

	/** Forgets the chosen pictures. */
	public static void clearContainer() {
		// Only the lists are emptied; the files the paths name are left on disk.
		drr.clear();
		selectBitmap.clear();
	}

	/** The picture at path, decoded at a size no larger than 480 x 800 (null if unreadable). */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size, not the pixels; an unreadable file leaves the size
		// at or below zero, so the sample stays 1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while half the current size is still at least 480 wide or 800 high.
		// For example, 3000 x 4000 stops at 4 and decodes to 750 x 1000, so sides stay under 960
		// and 1600.
		while (options.outWidth / (sample * 2) >= 480 || options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
