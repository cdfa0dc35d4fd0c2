package com.rallabex.photoframepro.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ImageLoadingUtils {

	public ImageLoadingUtils(Context context) {
	}

	/** The power of two to decode by so that the image is no smaller than reqWidth by reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
