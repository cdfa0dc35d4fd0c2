package com.rallabex.photoframepro.poster.utils;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between the poster screens: the photo being worked on and the finished picture.
 */
public class BitmapWork {

	public static Bitmap takeBitmap;
	public static Bitmap finalBitmap;
}
