package com.rallabex.photoframepro.model;

/**
 * A photo cell: its rectangle "x0:y0:x1:y1" in pixels of the template's background, and its
 * default photo.
 */
public class PhotoArrayPOJO {
	public String photoRect;
	public String defaultPhoto;

	public String getPhotoRect() {
		return photoRect;
	}

	public String getDefaultPhoto() {
		return defaultPhoto;
	}
}
