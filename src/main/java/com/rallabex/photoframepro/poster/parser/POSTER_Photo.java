package com.rallabex.photoframepro.poster.parser;

/**
 * One movie poster of the feed: its thumbnail, its front (image) and its back (mask image).
 */
public class POSTER_Photo {

	private String imageThumbnail, image, maskImage;

	public POSTER_Photo(String imageThumbnail, String image, String maskImage) {
		this.imageThumbnail = imageThumbnail;
		this.image = image;
		this.maskImage = maskImage;
	}

	public String getImageThumbnail() {
		return imageThumbnail;
	}

	public String getImage() {
		return image;
	}

	public String getMaskImage() {
		return maskImage;
	}
}
