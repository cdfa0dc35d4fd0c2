/*
 * Pairs a bitmap with an integer frame id, plus a public address string; the no-argument
 * constructor leaves all three at their defaults.
 */
package com.rallabex.photoframepro.magzine_module.Utils;

import android.graphics.Bitmap;

public class BitmapCollection {

	Bitmap bitmap;
	int frame_id;
	public String address;

	public BitmapCollection(Bitmap bitmap, int frame_id) {
		this.bitmap = bitmap;
		this.frame_id = frame_id;
	}

	public BitmapCollection() {

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getFrame_id() {
		return frame_id;
	}

	public void setFrame_id(int frame_id) {
		this.frame_id = frame_id;
	}

}
