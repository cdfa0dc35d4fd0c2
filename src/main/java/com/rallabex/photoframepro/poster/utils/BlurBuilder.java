package com.rallabex.photoframepro.poster.utils;

import android.graphics.Bitmap;

/**
 * Makes a blurred copy of a picture by scaling it down and back up with filtering.
 */
public class BlurBuilder {

	private static final float BITMAP_SCALE = 0.1f;

	public Bitmap blur(Bitmap image) {
		Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE)),
				Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE)), true);
		return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
	}
}
