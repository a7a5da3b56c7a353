/*
 * Reads filter resource names from the app's assets, and decodes image files downscaled to a
 * target width. The asset scan fills two parallel lists on the instance, while the static bitmap
 * decode keeps no state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HotShotFilterUtil {
    private String uiFileName = "FilterResources";
    /**
     * Filled in step with fileName, one entry per asset. The lists are never cleared, so scanning
     * again appends duplicates.
     */
    private List<String> nameList = new ArrayList<String>();
    private List<String> fileName = new ArrayList<String>();
	private void getAcvArray(Context context, String dir) {
		try {
			String[] str = context.getAssets().list(dir);
			if(str.length>0){
				for (String string : str) {
					String path=dir+"/"+string;
	                System.out.println("\t"+path);
	                // When dir has no slash, index 1 is the entry's own name:
	                // "FilterResources/01_warm.acv" gives "01_warm.acv", and the underscore split
	                // then gives "warm.acv". A name with no underscore makes that second index
	                // throw, and the IOException catch does not handle it.
	                String subString = path.split("/")[1];
	                  if (!TextUtils.isEmpty(subString)) {
							fileName.add(subString);
							String name = subString.split("_")[1];
							nameList.add(name); 
					}
	                path = path.substring(0, path.lastIndexOf('/'));
				}
				for (int i = 0; i < nameList.size(); i++) {
                    System.out.println("\t"+  nameList.get(i));
                }
				

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Decodes in two passes: a bounds-only pass reads the size, then a full pass applies the
	 * sample size. Returns null for an empty path, for a file the decoder cannot read, or when
	 * anything is thrown.
	 */
	public static Bitmap getBitmapByWidth(String localImagePath, int screenWidth,int borderPx) {
		if(TextUtils.isEmpty(localImagePath)) {
			return null;
		}
		
		Bitmap bitmap = null;
		
		try {
			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localImagePath, options);
			int requestHeight = options.outHeight;
				
			// 图片宽度超过目标宽度时按比例缩小采样
			if (options.outWidth > screenWidth) {
				// Adds 1 to the ratio, so the sample size always overshoots it.
				// Example: width 2160, screenWidth 1080 gives 2160/1080 + 1 = 3. A
				// screenWidth of 0 only reaches here when the width is positive, and then the
				// division throws.
				options.inSampleSize = options.outWidth / screenWidth + 1;
				options.outWidth = screenWidth;
				options.outHeight = options.outHeight / options.inSampleSize;
			}
			
			// Must be cleared, or the second decode would again fill in only the bounds and return
			// no pixels.
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(localImagePath, options);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
