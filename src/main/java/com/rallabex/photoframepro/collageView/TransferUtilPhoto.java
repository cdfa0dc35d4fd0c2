/*
 * Static fields hold a string and a bitmap visible to all classes.
 */
package com.rallabex.photoframepro.collageView;

import android.graphics.Bitmap;

public class TransferUtilPhoto {

	public static String string;
	public static Bitmap bitmap1=null;

}
