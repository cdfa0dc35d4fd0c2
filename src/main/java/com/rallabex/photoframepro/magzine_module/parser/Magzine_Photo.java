/*
 * Read-only holder of a magazine frame's id, image, thumbnail and mask image strings; no code here
 * assigns them.
 */
package com.rallabex.photoframepro.magzine_module.parser;

public class Magzine_Photo {

	private String imageId, image, imageThumbnail, maskImage;

	public String getImageId() {
		return imageId;
	}

	public String getImage() {
		return image;
	}

	public String getImageThumbnail() {
		return imageThumbnail;
	}

	public String getMaskImage() {
		return maskImage;
	}
}
