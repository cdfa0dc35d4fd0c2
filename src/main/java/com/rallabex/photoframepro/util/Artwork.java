package com.rallabex.photoframepro.util;

/**
 * A favourite frame: its image file in the Favourite folder.
 */
public class Artwork {
	private String originalImagePath;

	public Artwork(String originalImagePath) {
		this.originalImagePath = originalImagePath;
	}

	public String getOriginalImagePath() {
		return originalImagePath;
	}
}
