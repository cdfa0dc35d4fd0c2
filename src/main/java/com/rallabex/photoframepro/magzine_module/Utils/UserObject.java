/*
 * Static store shared across screens for a file location, an image URI and the foreground and
 * background bitmaps, plus parallel resource id arrays for frames and their masks. Any caller
 * reads whatever the last setter stored, and each value is null until set. The remaining methods
 * are pass-through accessors that return one field of a parsed photo object.
 */
package com.rallabex.photoframepro.magzine_module.Utils;

import android.graphics.Bitmap;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.magzine_module.parser.Magzine_Photo;
import com.rallabex.photoframepro.magzine_module.parser.Sticker_Photo;
import com.rallabex.photoframepro.pip_module.parser.PIP_Photo;

public class UserObject {

	public static String mFileLocation = null;
	public static String mImageURI = null;
	public static Bitmap mForgroundBitmap;
	public static Bitmap mBackgroundBitmap;
	
	/**
	 * Instance fields, the only non-static members of the class.
	 */
	public float X0,Y0,X1,Y1;
	

	/**
	 * frames_mask[i] is the mask for frames[i]; both arrays hold six entries in the same order and
	 * must stay in step.
	 */
	public static int[] frames_mask = { R.drawable.m4_mask, R.drawable.m11_mask,
			R.drawable.m13_mask, R.drawable.m14_mask, R.drawable.m18_mask,
			R.drawable.m20_mask };
	
	public static int[] frames = { R.drawable.m4, R.drawable.m11,
			R.drawable.m13, R.drawable.m14, R.drawable.m18, R.drawable.m20 };
	
	/**
	 * frames_mask_pip[i] pairs with frames_pip[i]; both hold five entries.
	 */
	public static int[] frames_mask_pip = { R.drawable.pip_2a,R.drawable.pip_5a,
		R.drawable.pip_6a, R.drawable.pip_12a, R.drawable.pip_15a};

	public static int[] frames_pip = { R.drawable.pip_2,R.drawable.pip_5,
		R.drawable.pip_6, R.drawable.pip_12, R.drawable.pip_15};
	
	/**
	 * Each photo accessor returns the photo's own getter result and throws NullPointerException on
	 * a null photo.
	 */
	public static String getPIPPhotoThumbnail(PIP_Photo photo) {
		return photo.getImageThumbnail();
	}
	
	public static String getPIPPhotoUrlBig(PIP_Photo photo) {
		return photo.getImage();
	}
	
	public static String getPIPPhotoID(PIP_Photo photo) {
		return photo.getImageId();
	}
	
	public static String getPIPPhotoMaskUrl(PIP_Photo photo) {
		return photo.getMaskImage();
	}

	/**
	 * Reads the thumbnail of a Sticker_Photo, the same value
	 * getMAGPhotoThumbnailforHorizontalListview returns.
	 */
	public static String getPIPPhotoThumbnailforHorizontalListview(Sticker_Photo photo) {
		return photo.getImageThumbnail();
	}

	public static void setFileLocation(String location) {
		mFileLocation = location;
	}

	public static String getFileLocation() {
		return mFileLocation;
	}

	public static void setImageURI(String imageURI) {
		mImageURI = imageURI;
	}

	public static String getImageURI() {
		return mImageURI;
	}

	public static void setForgroundBitmap(Bitmap bitmap) {
		mForgroundBitmap = bitmap;
	}

	public static Bitmap getForgroundBitmap() {
		return mForgroundBitmap;
	}

	public static void setBackgroundBitmap(Bitmap bitmap) {
		mBackgroundBitmap = bitmap;
	}

	public static Bitmap getBackgroundBitmap() {
		return mBackgroundBitmap;
	}

	public static String getMAGPhotoThumbnail(Magzine_Photo photo) {
		return photo.getImageThumbnail();
	}
	
	public static String getMAGPhotoUrlBig(Magzine_Photo photo) {
		return photo.getImage();
	}
	
	public static String getMAGPhotoID(Magzine_Photo photo) {
		return photo.getImageId();
	}
	
	public static String getMAGPhotoMaskUrl(Magzine_Photo photo) {
		return photo.getMaskImage();
	}

	/**
	 * This and getPhotoIDPIP both return getImageId of a Sticker_Photo.
	 */
	public static String getPhotoID(Sticker_Photo photo) {
		return photo.getImageId();
	}
	
	public static String getPhotoIDPIP(Sticker_Photo photo) {
		return photo.getImageId();
	}
	
	public static String getMAGPhotoThumbnailforHorizontalListview(Sticker_Photo photo) {
		return photo.getImageThumbnail();
	}

}
