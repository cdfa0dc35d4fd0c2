/*
 * Read-only holder of a sticker's id and thumbnail strings, never assigned here.
 */
package com.rallabex.photoframepro.magzine_module.parser;

public class Sticker_Photo {

	private String imageId, imageThumbnail;

	public String getImageId() {
		return imageId;
	}

	public String getImageThumbnail() {
		return imageThumbnail;
	}
}
