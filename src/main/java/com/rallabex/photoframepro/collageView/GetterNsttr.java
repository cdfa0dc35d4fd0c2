package com.rallabex.photoframepro.collageView;

/**
 * Static holder. Every caller shares these values, which change only when set again.
 */
public class GetterNsttr {
	public static int nav;
	public static String mFileLocation;

	public static int getId() {
		return nav;

	}

	public static void setId(int ids) {
		nav = ids;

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
