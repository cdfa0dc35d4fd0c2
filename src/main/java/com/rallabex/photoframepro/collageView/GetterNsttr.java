/*
 * Process-wide static holder: setFileLocation stores the path that CustomFrameLayouts' background
 * reload reads; id and the three ints are plain static slots.
 */
package com.rallabex.photoframepro.collageView;

public class GetterNsttr {
	public static int id;
	public static String mFileLocation;

	public static int getId() {
		return id;

	}

	public static void setId(int ids) {
		id = ids;

	}

	
	public static String getFileLocation() {
		return mFileLocation;

	}

	public static void setFileLocation(String file) {
		mFileLocation = file;

	}
	
	public static int w_asp;
	public static int h_asp;
	public static int rsz;
	
}
