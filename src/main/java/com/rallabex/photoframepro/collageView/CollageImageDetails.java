/*
 * Static slots for the image being edited and its copies, shared by all callers; clearImageInfo
 * nulls the view and drawable fields but leaves duplicateBitmap and temporaryimageb as they are.
 */
package com.rallabex.photoframepro.collageView;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class CollageImageDetails
{
	public static ImageView currentImageView;
	public static Drawable currentDrawable;
	public static ImageView duplicateImageView;
	public static Bitmap duplicateBitmap;
	public static ImageView temporaryimage;
	public static Bitmap temporaryimageb;
	public static void clearImageInfo()
	{
		currentImageView = null;
		currentDrawable = null;
		duplicateImageView = null;
		temporaryimage = null;
	}
}
